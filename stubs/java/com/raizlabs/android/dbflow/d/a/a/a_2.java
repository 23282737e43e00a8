/*
 * Stand-in for DBFlow's property interface (com.raizlabs.android.dbflow.d.a.a.a, ProGuard name;
 * the file is a_2 because the package also holds a sub-package a): a column of a table.
 */
package com.raizlabs.android.dbflow.d.a.a;

public interface a_2 {
}
