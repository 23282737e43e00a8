package com.taltalia.qvfun.publico.app;

import com.taltalia.qvfun.publico.entity.CameraUser;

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

    public static AppSession getInstance() {
        return instance;
    }

    public static void saveUser(CameraUser user) {
        currentUser = user;
    }

    public static CameraUser getCurrentUser() {
        return currentUser;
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
