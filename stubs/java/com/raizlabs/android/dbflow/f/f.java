/*
 * Stand-in for DBFlow's model adapter (com.raizlabs.android.dbflow.f.f, ProGuard name): the base
 * of the generated table classes. The table class gives the SQL, the binding and the cursor read
 * (the abstract members, under their obfuscated names); this base registers it with the database
 * and does the saving with them.
 */
package com.raizlabs.android.dbflow.f;

import com.raizlabs.android.dbflow.config.c;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class f {
    private final c database;

    public f(c database) {
        this.database = database;
        database.register(this);
    }

    /** The model class. */
    public abstract Class a();

    /** The quoted table name. */
    public abstract String b();

    /** INSERT with one placeholder per column. */
    public abstract String d();

    /** UPDATE of every column, keyed by the primary key. */
    public abstract String e();

    /** CREATE TABLE IF NOT EXISTS. */
    public abstract String f();

    /** A new, empty model. */
    public abstract Object g();

    /** The primary-key condition of a model. */
    public abstract OperatorGroup a(Object model);

    /** Binds the UPDATE: every column, then the key values. */
    public abstract void a(DatabaseStatement statement, Object model);

    /** Binds the INSERT's columns at start + 1 onwards. */
    public abstract void a(DatabaseStatement statement, Object model, int start);

    /** Fills a model from the cursor's current row. */
    public abstract void a(FlowCursor cursor, Object model);

    /** Whether the model's row exists. */
    public abstract boolean a(Object model, DatabaseWrapper wrapper);

    /** Updates the model's row, or inserts it when there is none. */
    public boolean save(Object model) {
        DatabaseWrapper wrapper = database.wrapper();
        DatabaseStatement statement;
        if (a(model, wrapper)) {
            statement = wrapper.compileStatement(e());
            a(statement, model);
        } else {
            statement = wrapper.compileStatement(d());
            a(statement, model, 0);
        }
        return statement.execute();
    }

    public boolean exists(Object model) {
        return a(model, database.wrapper());
    }
}
