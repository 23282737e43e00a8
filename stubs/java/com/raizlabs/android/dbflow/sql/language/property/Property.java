/*
 * Stand-in for DBFlow's Property: a column of a table; eq(value) is the condition
 * "column = value", the value bound as an argument.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.SQLOperator;

import java.util.List;

public class Property<T> implements IProperty {
    private final String column;

    public Property(Class<?> table, String column) {
        this.column = column;
    }

    public SQLOperator eq(T value) {
        return new SQLOperator() {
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
