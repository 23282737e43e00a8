package com.velvelix.mvpart.mvp;

/**
 * Marker for the models of the mvp contracts.
 */
public interface Model {
}
