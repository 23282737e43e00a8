/*
 * Stand-in for DBFlow's SQL operator (com.raizlabs.android.dbflow.d.a.o, ProGuard name): one
 * condition of a WHERE clause, written with placeholders and its values as arguments.
 */
package com.raizlabs.android.dbflow.d.a;

import java.util.List;

public interface o {
    void appendTo(StringBuilder sql, List<String> args);
}
