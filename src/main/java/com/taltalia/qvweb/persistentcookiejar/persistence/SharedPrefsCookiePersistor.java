/*
 * Provides PersistentCookieJar's storage. saveAll and removeAll each gather their changes in one
 * editor, and loadAll rebuilds a cookie from every stored value.
 */
package com.taltalia.qvweb.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Stores cookies in the SharedPreferences file "cookies", one entry per name, domain and path.
 * Each value is the cookie in Set-Cookie form and is parsed back against its domain.
 */
public class SharedPrefsCookiePersistor {

    private final SharedPreferences sharedPreferences;

    public SharedPrefsCookiePersistor(Context context) {
        sharedPreferences = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Object value : sharedPreferences.getAll().values()) {
            // Splitting at the first newline only keeps the cookie string whole. A value with no
            // newline yields one part and is skipped.
            String[] parts = String.valueOf(value).split("\n", 2);
            if (parts.length < 2) continue;
            HttpUrl url = HttpUrl.parse("https://" + parts[0] + "/");
            // If the domain does not form a valid url, or Cookie.parse rejects the text, that
            // entry is left out rather than failing the whole load.
            Cookie cookie = url == null ? null : Cookie.parse(url, parts[1]);
            if (cookie != null) cookies.add(cookie);
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            // Uses the cache's key form, so a cookie with the same name, domain and path replaces
            // the stored one.
            editor.putString(key(cookie), cookie.domain() + "\n" + cookie.toString());
        }
        // apply writes asynchronously and reports no failure to the caller.
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(key(cookie));
        }
        editor.apply();
    }

    public void clear() {
        sharedPreferences.edit().clear().apply();
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
    }
}
