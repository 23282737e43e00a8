/*
 * Stand-in for DBFlow's SQLOperator: one condition of a WHERE clause, written with placeholders
 * and its values as arguments.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    void appendTo(StringBuilder sql, List<String> args);
}
