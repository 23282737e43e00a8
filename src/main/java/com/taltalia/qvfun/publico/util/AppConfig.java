/*
 * One eagerly created instance holds no state of its own. Every getter and setter reopens the
 * "app_config" preferences file through the application object, so all values live in that file
 * and are shared by every caller. Writes use apply(), so a read right after a write already sees
 * the new value while the disk write happens later. Keys are plain strings written inline, so a
 * getter and its setter must spell a key the same way.
 */
package com.taltalia.qvfun.publico.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.deli.delicamera.R;
import com.velvelix.mvpart.StackApplication;

/**
 * The app's saved settings (account, login state, server address, update host, the latest
 * version found), in SharedPreferences.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * The context is ignored; this returns the same object as getInstance().
     */
    public static AppConfig getInstance(Context context) {
        return instance;
    }

    /**
     * Fetched on every call rather than kept in a field. Android hands back the same
     * SharedPreferences object for the same name within a process, so repeated calls stay cheap.
     */
    private SharedPreferences prefs() {
        return StackApplication.getInstance().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Returns defaultValue only when the key has never been stored.
     */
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

    /**
     * Checks only that the key is present, not what value it holds.
     */
    public boolean hasLastAccount() {
        return prefs().contains("last_account");
    }

    public String getLastAccount() {
        return getString("last_account", null);
    }

    /**
     * Stays false until setLoggedIn(true) has stored the flag.
     */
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

    /**
     * Base URL of the update host (versionInfo.exe and the APKs); res/values update_url when unset.
     */
    public String getUpdateUrl() {
        // The stored "update_url" takes precedence; without it the string resource update_url is
        // used.
        return getString("update_url", StackApplication.getInstance().getString(R.string.update_url));
    }

    /**
     * Returns "" rather than null when unset, so callers can use the name without a null check.
     */
    public String getApkFileName() {
        return getString("apk_file_name", "");
    }

    public void setApkFileName(String name) {
        putString("apk_file_name", name);
    }

    public boolean isNeedVersionUpdate() {
        return prefs().getBoolean("need_version_update", false);
    }

    public void setNeedVersionUpdate(boolean need) {
        prefs().edit().putBoolean("need_version_update", need).apply();
    }

    public String getVersionName() {
        return getString("version_name", "");
    }

    public void setVersionName(String name) {
        putString("version_name", name);
    }

    public String getVersionFeature() {
        return getString("version_feature", "");
    }

    public void setVersionFeature(String feature) {
        putString("version_feature", feature);
    }

    public void setApkReleaseTime(String time) {
        putString("apk_release_time", time);
    }

    public String getApkSize() {
        return getString("apk_size", "");
    }

    public void setApkSize(String size) {
        putString("apk_size", size);
    }

    public void setPassword(String password) {
        putString("password", password);
    }

    public boolean isSwitchOn() {
        return prefs().getBoolean("switch_on", false);
    }

    public void setSwitchOn(boolean on) {
        prefs().edit().putBoolean("switch_on", on).apply();
    }

    /**
     * Each camera has its own key. For example, cid "A1" reads "motion_detect_A1", and a camera
     * never set reads false.
     */
    public boolean isMotionDetectEnabled(String cid) {
        return prefs().getBoolean("motion_detect_" + cid, false);
    }

    public void setMotionDetectEnabled(String cid, boolean enabled) {
        prefs().edit().putBoolean("motion_detect_" + cid, enabled).apply();
    }
}
