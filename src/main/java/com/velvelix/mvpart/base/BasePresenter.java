package com.velvelix.mvpart.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Holds the model and the view. The context is the view's activity: the view itself, or the
 * activity of a fragment view.
 */
public abstract class BasePresenter<M, V> implements Presenter {
    protected Context context;
    private M model;
    private V view;

    public BasePresenter(M model, V view) {
        this.model = model;
        this.view = view;
        if (view instanceof Activity) {
            context = (Activity) view;
        } else if (view instanceof Fragment) {
            context = ((Fragment) view).getActivity();
        }
    }

    public M getModel() {
        return model;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public void onDestroy() {
        view = null;
    }
}
