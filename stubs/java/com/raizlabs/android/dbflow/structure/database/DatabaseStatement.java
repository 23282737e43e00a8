/*
 * Stand-in for DBFlow's DatabaseStatement: a compiled SQLiteStatement with its binders,
 * bindLong(index, long) and bindStringOrNull(index, String).
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

public class DatabaseStatement {
    private final SQLiteStatement statement;

    DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindStringOrNull(int index, String value) {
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
