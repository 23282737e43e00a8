/*
 * Stand-in for DBFlow's database statement (com.raizlabs.android.dbflow.f.a.g, ProGuard name):
 * a compiled SQLiteStatement with its binders, a(index, long) and b(index, String).
 */
package com.raizlabs.android.dbflow.f.a;

import android.database.sqlite.SQLiteStatement;

public class g {
    private final SQLiteStatement statement;

    g(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void a(int index, long value) {
        statement.bindLong(index, value);
    }

    public void b(int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /** Runs the statement; true when a row was written. */
    public boolean execute() {
        try {
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }
}
