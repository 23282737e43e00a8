package com.velvelix.mvpart.mvp;

/**
 * Presenter base of the main, alarm and playback screens: the base family's presenter (model, view,
 * context) with an init hook that subclasses may extend.
 */
public abstract class BasePresenter<M, V> extends com.velvelix.mvpart.base.BasePresenter<M, V> {

    public BasePresenter(M model, V view) {
        super(model, view);
    }

    public void init() {
    }
}
