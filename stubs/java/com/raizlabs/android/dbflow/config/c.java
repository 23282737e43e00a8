/*
 * Stand-in for DBFlow's database definition (com.raizlabs.android.dbflow.config.c, ProGuard name),
 * a small working ORM on android.database.sqlite. One database per run: the app opens it at start
 * with open(context, name), and each table adapter (f) registers itself here when constructed.
 * Every registered table is created (its f() SQL, CREATE TABLE IF NOT EXISTS) when the database
 * is first opened.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.f.f;

import java.util.LinkedHashMap;
import java.util.Map;

public class c {
    private static c current;
    private final Map<Class<?>, f> adapters = new LinkedHashMap<>();
    private final SQLiteOpenHelper helper;

    private c(Context context, String name) {
        helper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                for (f adapter : adapters.values()) {
                    db.execSQL(adapter.f());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static c open(Context context, String name) {
        current = new c(context.getApplicationContext(), name);
        return current;
    }

    public static c get() {
        if (current == null) {
            throw new IllegalStateException("database not opened");
        }
        return current;
    }

    public void register(f adapter) {
        adapters.put(adapter.a(), adapter);
    }

    public f adapter(Class<?> modelClass) {
        f adapter = adapters.get(modelClass);
        if (adapter == null) {
            throw new IllegalArgumentException("no table for " + modelClass.getName());
        }
        return adapter;
    }

    public DatabaseWrapper wrapper() {
        return new DatabaseWrapper(helper.getWritableDatabase());
    }
}
