/*
 * Drives the profile screen: showUserInfo copies a CameraUser's password, formatted serial number
 * and account into the view, and logout ends the session and returns to the login screen. logout
 * first wipes the saved credentials and then asks the model to log out. On the main thread it runs
 * the same teardown whether the call succeeds or fails; only the log line differs.
 */
package com.taltalia.qvfun.me.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.velvelix.mvpart.base.BasePresenter;
import com.velvelix.mvpart.util.AppLog;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.me.contract.ProfileContract;
import com.taltalia.qvfun.publico.app.AppSession;
import com.taltalia.qvfun.publico.entity.CameraUser;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.publico.util.InputUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class ProfilePresenter extends BasePresenter<ProfileContract.Model, ProfileContract.View> implements ProfileContract.Presenter {

    public ProfilePresenter(ProfileContract.Model model, ProfileContract.View view) {
        super(model, view);
    }

    @Override
    public void showUserInfo(CameraUser user) {
        // A null user blanks all three fields with empty strings.
        if (user != null) {
            getView().setPassword(user.getPassword());
            String formatSn = InputUtils.formatAccount(user.getSerialNumber());
            getView().setSerialNumber(formatSn);
            // TextUtils.isEmpty is true for both null and "", so either case reaches the view as
            // null rather than "".
            if (TextUtils.isEmpty(user.getAccount())) {
                getView().setAccount(null);
            } else {
                getView().setAccount(user.getAccount());
            }
        } else {
            getView().setAccount("");
            getView().setSerialNumber("");
            getView().setPassword("");
        }
    }

    @Override
    public void logout() {
        getView().showLoading();

        // Cleared before the model call, so the stored login is gone even if the request fails or
        // never returns.
        AppConfig.getInstance().setAccount("");
        AppConfig.getInstance().setPassword("");

        getModel().logout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Integer ret) {
                        // The teardown runs only while the view is attached; if it has detached,
                        // the session flags and device cache are left as they were.
                        if (isViewAttached()) {
                            AppLog.log("logout success:" + ret);
                            getView().hideLoading();
                            // The order matters: session state and cached devices are reset, the
                            // activity held in AppSession is finished and its reference dropped,
                            // then the login screen starts and this view's own activity closes.
                            AppSession.loggedIn = false;
                            DeviceCache.devices.clear();
                            AppSession.clearSession();
                            AppSession.activity.finish();
                            AppSession.activity = null;
                            context.startActivity(new Intent(context, LoginActivity.class));
                            getView().getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed request is treated like a successful one, so it still ends at
                        // the login screen.
                        if (isViewAttached()) {
                            e.printStackTrace();
                            AppLog.log("logout fail:" + e.getMessage());
                            getView().hideLoading();
                            AppSession.loggedIn = false;
                            DeviceCache.devices.clear();
                            AppSession.clearSession();
                            AppSession.activity.finish();
                            AppSession.activity = null;
                            context.startActivity(new Intent(context, LoginActivity.class));
                            getView().getActivity().finish();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
