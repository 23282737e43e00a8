/*
 * Stand-in for DBFlow's DatabaseDefinition, a small working ORM on android.database.sqlite. One
 * database per run: the app opens it at start with open(context, name), and each ModelAdapter
 * registers itself here when constructed. Every registered table is created (its
 * getCreationQuery() SQL, CREATE TABLE IF NOT EXISTS) when the database is first opened.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseDefinition {
    private static DatabaseDefinition current;
    private final Map<Class<?>, ModelAdapter> adapters = new LinkedHashMap<>();
    private final SQLiteOpenHelper helper;

    private DatabaseDefinition(Context context, String name) {
        helper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                for (ModelAdapter adapter : adapters.values()) {
                    db.execSQL(adapter.getCreationQuery());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static DatabaseDefinition open(Context context, String name) {
        current = new DatabaseDefinition(context.getApplicationContext(), name);
        return current;
    }

    public static DatabaseDefinition get() {
        if (current == null) {
            throw new IllegalStateException("database not opened");
        }
        return current;
    }

    public void register(ModelAdapter adapter) {
        adapters.put(adapter.getModelClass(), adapter);
    }

    public ModelAdapter adapter(Class<?> modelClass) {
        ModelAdapter adapter = adapters.get(modelClass);
        if (adapter == null) {
            throw new IllegalArgumentException("no table for " + modelClass.getName());
        }
        return adapter;
    }

    public DatabaseWrapper getWritableDatabase() {
        return new DatabaseWrapper(helper.getWritableDatabase());
    }
}
