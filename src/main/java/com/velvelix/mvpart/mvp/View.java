package com.velvelix.mvpart.mvp;

import android.app.Activity;

/**
 * What the presenters of the mvp contracts ask of every view.
 */
public interface View {
    void showProgress();

    void hideProgress();

    void showMessage(String message);

    Activity getActivity();
}
