/*
 * Process-wide holder for two separate persistent cookie jars, one for alarm requests and one for
 * authentication, each built from a SetCookieCache and a SharedPrefsCookiePersistor. Both jars
 * start as null. The matching init method, given a Context, must run before the getters return a
 * usable jar or the clear methods are called.
 */
package com.taltalia.qvweb.persistentcookiejar;

import android.content.Context;

import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.persistentcookiejar.cache.SetCookieCache;
import com.taltalia.qvweb.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

/**
 * Cookie操作类
 */
public class CookieHelper {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static CookieHelper ourInstance = new CookieHelper();

    private ClearableCookieJar alarmCookieJar;  //用于用户报警信息
    private ClearableCookieJar authCookieJar;  //用于用户鉴权

    public static CookieHelper getInstance() {
        return ourInstance;
    }

    /**
     * 初始化 alarm cookie
     *
     * @param context context
     */
    public void initAlarmCookieJar(Context context) {
        LogUtil.i("init alarm cookie");
        // Calling this again replaces the jar with a new instance; callers still holding the old
        // one keep using it.
        alarmCookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
    }

    /**
     * 初始化 auth cookie
     *
     * @param context context
     */
    public void initAuthCookieJar(Context context) {
        LogUtil.i("init auth cookie");
        authCookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
    }

    /**
     * 获取 alarm cookie
     *
     * @return ClearableCookieJar
     */
    public ClearableCookieJar getAlarmCookieJar() {
        return alarmCookieJar;
    }

    /**
     * 获取 auth cookie
     *
     * @return ClearableCookieJar
     */
    public ClearableCookieJar getAuthCookieJar() {
        return authCookieJar;
    }

    private CookieHelper() {
    }

    /**
     * 清除 alarm cookie
     */
    public void clearAlarmCookie() {
        LogUtil.e("clear alarm cookie");
        // Throws NullPointerException if initAlarmCookieJar has not run yet.
        alarmCookieJar.clear();

    }

    /**
     * 清除 auth cookie
     */
    public void clearAuthCookie() {
        LogUtil.e("clear auth cookie");
        // Throws NullPointerException if initAuthCookieJar has not run yet.
        authCookieJar.clear();
    }
}
