package com.taltalia.qvfun.publico.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvelix.mvpart.StackApplication;

/**
 * The app's saved settings (account, login state, server address), in SharedPreferences.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return StackApplication.getInstance().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public String getAccount() {
        return getString("account", null);
    }

    public void setAccount(String account) {
        putString("account", account);
    }

    public String getPassword() {
        return getString("password", null);
    }

    public boolean hasLastAccount() {
        return prefs().contains("last_account");
    }

    public String getLastAccount() {
        return getString("last_account", null);
    }

    public boolean isLoggedIn() {
        return prefs().getBoolean("logged_in", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs().edit().putBoolean("logged_in", loggedIn).apply();
    }

    public void setId(String id) {
        putString("id", id);
    }

    public void setRegion(String region) {
        putString("region", region);
    }

    public void saveUsername(String username) {
        putString("username", username);
    }
}
