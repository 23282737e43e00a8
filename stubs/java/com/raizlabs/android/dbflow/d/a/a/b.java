/*
 * Stand-in for DBFlow's property (com.raizlabs.android.dbflow.d.a.a.b, ProGuard name): a column
 * of a table; a(value) is the condition "column = value", the value bound as an argument.
 */
package com.raizlabs.android.dbflow.d.a.a;

import com.raizlabs.android.dbflow.d.a.o;

import java.util.List;

public class b<T> implements a_2 {
    private final String column;

    public b(Class<?> table, String column) {
        this.column = column;
    }

    public o a(T value) {
        return new o() {
            @Override
            public void appendTo(StringBuilder sql, List<String> args) {
                if (value == null) {
                    sql.append('`').append(column).append("` IS NULL");
                } else {
                    sql.append('`').append(column).append("`=?");
                    args.add(String.valueOf(value));
                }
            }
        };
    }
}
