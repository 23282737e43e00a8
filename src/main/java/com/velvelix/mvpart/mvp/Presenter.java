package com.velvelix.mvpart.mvp;

/**
 * Marker for presenters; screens hand theirs to the base activity or fragment as this type.
 */
public interface Presenter {
}
