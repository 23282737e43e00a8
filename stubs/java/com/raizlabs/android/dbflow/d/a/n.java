/*
 * Stand-in for DBFlow's operator group (com.raizlabs.android.dbflow.d.a.n, ProGuard name):
 * conditions joined with AND; h() makes an empty group, a(condition) appends one.
 */
package com.raizlabs.android.dbflow.d.a;

import java.util.ArrayList;
import java.util.List;

public class n implements o {
    private final List<o> conditions = new ArrayList<>();

    public static n h() {
        return new n();
    }

    public n a(o condition) {
        conditions.add(condition);
        return this;
    }

    @Override
    public void appendTo(StringBuilder sql, List<String> args) {
        sql.append('(');
        for (int k = 0; k < conditions.size(); k++) {
            if (k > 0) {
                sql.append(" AND ");
            }
            conditions.get(k).appendTo(sql, args);
        }
        sql.append(')');
    }
}
