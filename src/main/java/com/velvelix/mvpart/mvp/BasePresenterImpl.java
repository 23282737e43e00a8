package com.velvelix.mvpart.mvp;

/**
 * Base of the models that work for a presenter in the background; detachView tells them the view
 * is gone, so pending work stops short of calling it.
 */
public abstract class BasePresenterImpl {

    public void detachView() {
    }
}
