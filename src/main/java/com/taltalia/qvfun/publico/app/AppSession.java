package com.taltalia.qvfun.publico.app;

import android.app.Activity;

import com.taltalia.qvfun.publico.entity.CameraUser;
import com.taltalia.qvfun.publico.util.AppConfig;

/**
 * The logged-in user of this run: the login state, the user saved by the last login, and the
 * id, nickname and token the server gave.
 */
public class AppSession {
    public static boolean loggedIn;
    /** True while the main screen exists; a notification then opens it rather than the launcher. */
    public static boolean isMainTabRunning;
    private static final AppSession instance = new AppSession();
    private static CameraUser currentUser = new CameraUser();
    private String userId;
    private String nickname;
    private String token;
    /** The main screen while it is open; logout closes it. */
    public static Activity activity;

    public static AppSession getInstance() {
        return instance;
    }

    public static void saveUser(CameraUser user) {
        currentUser = user;
    }

    public static CameraUser getCurrentUser() {
        return currentUser;
    }

    /** The account saved by the last login. */
    public String getAccount() {
        return AppConfig.getInstance().getAccount();
    }

    /** Forgets the logged-in user, here and in the saved settings. */
    public static void clearSession() {
        currentUser = new CameraUser();
        instance.userId = null;
        instance.nickname = null;
        instance.token = null;
        AppConfig.getInstance().setLoggedIn(false);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
