package com.taltalia.qvfun.me.contract;

import android.app.Activity;

import com.taltalia.qvfun.publico.entity.CameraUser;

import io.reactivex.Observable;

/**
 * The "me" screen's user data and logout.
 */
public interface ProfileContract {

    interface Model {
        /** Ends the session on the server; emits its result. */
        Observable<Integer> logout();
    }

    interface View {
        void setPassword(String password);

        void setSerialNumber(String serialNumber);

        void setAccount(String account);

        void showLoading();

        void hideLoading();

        Activity getActivity();
    }

    interface Presenter extends com.velvelix.mvpart.base.Presenter {
        void showUserInfo(CameraUser user);

        void logout();
    }
}
