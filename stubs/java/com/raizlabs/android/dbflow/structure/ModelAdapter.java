/*
 * Stand-in for DBFlow's ModelAdapter: the base of the generated table classes. The table class
 * gives the SQL, the binding and the cursor read (the abstract members); this base registers it
 * with the database and does the saving with them.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class ModelAdapter {
    private final DatabaseDefinition database;

    public ModelAdapter(DatabaseDefinition database) {
        this.database = database;
        database.register(this);
    }

    /** The model class. */
    public abstract Class getModelClass();

    /** The quoted table name. */
    public abstract String getTableName();

    /** INSERT with one placeholder per column. */
    public abstract String getInsertStatementQuery();

    /** UPDATE of every column, keyed by the primary key. */
    public abstract String getUpdateStatementQuery();

    /** CREATE TABLE IF NOT EXISTS. */
    public abstract String getCreationQuery();

    /** A new, empty model. */
    public abstract Object newInstance();

    /** The primary-key condition of a model. */
    public abstract OperatorGroup getPrimaryConditionClause(Object model);

    /** Binds the UPDATE: every column, then the key values. */
    public abstract void bindToUpdateStatement(DatabaseStatement statement, Object model);

    /** Binds the INSERT's columns at start + 1 onwards. */
    public abstract void bindToInsertValues(DatabaseStatement statement, Object model, int start);

    /** Fills a model from the cursor's current row. */
    public abstract void loadFromCursor(FlowCursor cursor, Object model);

    /** Whether the model's row exists. */
    public abstract boolean exists(Object model, DatabaseWrapper wrapper);

    /** Updates the model's row, or inserts it when there is none. */
    public boolean save(Object model) {
        DatabaseWrapper wrapper = database.getWritableDatabase();
        DatabaseStatement statement;
        if (exists(model, wrapper)) {
            statement = wrapper.compileStatement(getUpdateStatementQuery());
            bindToUpdateStatement(statement, model);
        } else {
            statement = wrapper.compileStatement(getInsertStatementQuery());
            bindToInsertValues(statement, model, 0);
        }
        return statement.execute();
    }

    public boolean exists(Object model) {
        return exists(model, database.getWritableDatabase());
    }
}
