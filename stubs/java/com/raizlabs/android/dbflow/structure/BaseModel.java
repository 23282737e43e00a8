/*
 * Stand-in for DBFlow's BaseModel. A model finds its ModelAdapter by its class in the open
 * database: save() writes the row (insert or update by the primary key), exists() tells whether
 * the row exists.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

public class BaseModel {

    public BaseModel() {
    }

    public boolean save() {
        return DatabaseDefinition.get().adapter(getClass()).save(this);
    }

    public boolean exists() {
        return DatabaseDefinition.get().adapter(getClass()).exists(this);
    }
}
