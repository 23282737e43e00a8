/*
 * Stand-in for DBFlow's FlowCursor: a CursorWrapper with reads by column name,
 * getStringOrDefault(column) for text (null when missing) and getIntOrDefault(column) for numbers
 * (0 when missing or NULL), and getBoolean(index) for booleans stored as 1/0.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class FlowCursor extends CursorWrapper {

    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    public String getStringOrDefault(String column) {
        int index = getColumnIndex(column);
        return index == -1 || isNull(index) ? null : getString(index);
    }

    public int getIntOrDefault(String column) {
        int index = getColumnIndex(column);
        return index == -1 || isNull(index) ? 0 : getInt(index);
    }

    public boolean getBoolean(int index) {
        return getInt(index) == 1;
    }
}
