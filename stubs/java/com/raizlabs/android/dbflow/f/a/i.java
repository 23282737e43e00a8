/*
 * Stand-in for DBFlow's database wrapper (com.raizlabs.android.dbflow.f.a.i, ProGuard name): the
 * open SQLiteDatabase, compiling statements and running queries with bound arguments.
 */
package com.raizlabs.android.dbflow.f.a;

import android.database.sqlite.SQLiteDatabase;

public class i {
    private final SQLiteDatabase database;

    public i(SQLiteDatabase database) {
        this.database = database;
    }

    public g compile(String sql) {
        return new g(database.compileStatement(sql));
    }

    public j query(String sql, String[] args) {
        return new j(database.rawQuery(sql, args));
    }
}
