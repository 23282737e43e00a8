package com.taltalia.qvfun.me.model;

/**
 * An item with a time, for sorting newest first (TimeDescComparator).
 */
public interface TimedItem {
    Long getTime();
}
