package com.velvelix.mvpart.mvp;

/**
 * What every presenter may ask of its view: progress and messages.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showMessage(String msg);

    void showMessage(int resId);
}
