package com.velvelix.mvpart.base;

/**
 * Presenter marker of the base family; it is also an mvp presenter.
 */
public interface Presenter extends com.velvelix.mvpart.mvp.Presenter {
}
