/*
 * Stand-in for DBFlow's cursor (com.raizlabs.android.dbflow.f.a.j, ProGuard name): a
 * CursorWrapper with reads by column name, a(column) for text (null when missing) and b(column)
 * for numbers (0 when missing or NULL), and c(index) for booleans stored as 1/0.
 */
package com.raizlabs.android.dbflow.f.a;

import android.database.Cursor;
import android.database.CursorWrapper;

public class j extends CursorWrapper {

    public j(Cursor cursor) {
        super(cursor);
    }

    public String a(String column) {
        int index = getColumnIndex(column);
        return index == -1 || isNull(index) ? null : getString(index);
    }

    public int b(String column) {
        int index = getColumnIndex(column);
        return index == -1 || isNull(index) ? 0 : getInt(index);
    }

    public boolean c(int index) {
        return getInt(index) == 1;
    }
}
