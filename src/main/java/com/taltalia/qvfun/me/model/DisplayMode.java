package com.taltalia.qvfun.me.model;

/**
 * How a list shows its rows: plain, or with selection boxes for editing.
 */
public enum DisplayMode {
    Normal, Edit
}
