/*
 * Stand-in for DBFlow's BaseModel (com.raizlabs.android.dbflow.f.a, ProGuard name; the file is
 * a_2 because the package also holds a sub-package a). A model finds its table adapter by its
 * class in the open database: W() and save() write the row (insert or update by the primary
 * key), V() tells whether the row exists.
 */
package com.raizlabs.android.dbflow.f;

import com.raizlabs.android.dbflow.config.c;

public class a_2 {

    public a_2() {
    }

    public boolean W() {
        return c.get().adapter(getClass()).save(this);
    }

    public boolean save() {
        return W();
    }

    public boolean V() {
        return c.get().adapter(getClass()).exists(this);
    }
}
