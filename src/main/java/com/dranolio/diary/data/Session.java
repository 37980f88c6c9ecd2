/*
 * Keeps the login state, theme choice and backend base URL in one private SharedPreferences file,
 * held in a static field. init must run before any other member, because each getter and setter
 * throws UninitializedPropertyAccessException while the preferences are unset. Writes go through
 * apply, so new values are visible in memory at once and reach disk in the background. ApiClient
 * reads the base URL and the token from here each time it is used.
 */
package com.dranolio.diary.data;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

/**
 * 单例 Session：登录态 + 后端 baseUrl 持久化。
 * 切换环境只需改 baseUrl，无需重装。
 */
public final class Session {

    private Session() {}

    /**
     * These key names are what is stored on disk; renaming one loses the value saved under the old
     * name.
     */
    private static final String PREF_NAME = "dranolio_session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_ROLE = "role";
    private static final String KEY_THEME = "theme_mode";
    private static final String KEY_BASE_URL = "base_url";

    /**
     * Values stored under the theme key; getThemeMode falls back to THEME_SYSTEM when nothing is
     * saved.
     */
    public static final String THEME_SYSTEM = "system";
    public static final String THEME_LIGHT  = "light";
    public static final String THEME_DARK   = "dark";

    /** 默认后端地址 */
    private static final String DEFAULT_BASE_URL = "https://diary-server.example/api/";

    public static final Session INSTANCE = new Session();

    /**
     * Set only by init and null until then.
     */
    private static SharedPreferences prefs;

    public final void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The application context is used so the stored preferences do not keep an Activity alive;
        // mode 0 is Context.MODE_PRIVATE.
        Context appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(PREF_NAME, 0);
    }

    public final boolean isLoggedIn() {
        // Logged in simply means a non-empty stored token; nothing here checks for expiry.
        return getToken().length() > 0;
    }

    public final String getToken() {
        SharedPreferences currentPrefs = prefs;
        if (currentPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String string = currentPrefs.getString(KEY_TOKEN, "");
        // The null check keeps the result non-null for callers whatever getString returns; each
        // getter below repeats this pattern.
        return string != null ? string : "";
    }

    public final void setToken(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences currentPrefs = prefs;
        if (currentPrefs != null) {
            currentPrefs.edit().putString(KEY_TOKEN, value).apply();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
    }

    public final String getEmail() {
        SharedPreferences sp = prefs;
        if (sp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String v = sp.getString(KEY_EMAIL, "");
        return v == null ? "" : v;
    }

    public final String getPhone() {
        SharedPreferences sp = prefs;
        if (sp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String v = sp.getString(KEY_PHONE, "");
        return v == null ? "" : v;
    }

    public final String getRole() {
        SharedPreferences sp = prefs;
        if (sp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // An absent role reads as "user", which matches what saveLogin stores when the role is
        // missing.
        String v = sp.getString(KEY_ROLE, "user");
        return v == null ? "user" : v;
    }

    public final String getNickname() {
        SharedPreferences sp = prefs;
        if (sp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String v = sp.getString(KEY_NICKNAME, "");
        return v == null ? "" : v;
    }

    public final String getThemeMode() {
        SharedPreferences sp = prefs;
        if (sp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String v = sp.getString(KEY_THEME, THEME_SYSTEM);
        return v == null ? THEME_SYSTEM : v;
    }

    public final void setThemeMode(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences sp = prefs;
        if (sp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        sp.edit().putString(KEY_THEME, value).apply();
    }

    // 清除所有关于登录的信息
    public final void clearLogin() {
        SharedPreferences sp = prefs;
        if (sp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // Theme mode and base URL are not removed, so they survive a logout.
        sp.edit()
                .remove(KEY_TOKEN)
                .remove(KEY_NICKNAME)
                .remove(KEY_EMAIL)
                .remove(KEY_PHONE)
                .remove(KEY_ROLE)
                .apply();
    }

    public final void saveLogin(String token, User user) {
        Intrinsics.checkNotNullParameter(token, "token");
        SharedPreferences sp = prefs;
        if (sp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // A null user or a null field is stored as an empty string, and a missing role as "user",
        // so every login key is written in this one edit.
        sp.edit()
                .putString(KEY_TOKEN, token)
                .putString(KEY_NICKNAME, user == null || user.getNickname() == null ? "" : user.getNickname())
                .putString(KEY_EMAIL, user == null || user.getEmail() == null ? "" : user.getEmail())
                .putString(KEY_PHONE, user == null || user.getPhone() == null ? "" : user.getPhone())
                .putString(KEY_ROLE,  user == null || user.getRole() == null ? "user" : user.getRole())
                .apply();
    }

    /** 以 / 结尾的 baseUrl */
    public final String getBaseUrl() {
        SharedPreferences sp = prefs;
        if (sp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // Returns the text as setBaseUrl saved it, or the built-in default when nothing was saved;
        // a changed value makes ApiClient rebuild on its next use.
        String v = sp.getString(KEY_BASE_URL, DEFAULT_BASE_URL);
        return v == null ? DEFAULT_BASE_URL : v;
    }

    public final void setBaseUrl(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Surrounding whitespace is trimmed and a trailing slash added, so " x/api " is stored as
        // "x/api/"; no scheme check happens here, since isValidBaseUrl does that separately.
        String normalized = StringsKt.trim((CharSequence) value).toString();
        if (!normalized.endsWith("/")) {
            normalized = normalized + "/";
        }
        SharedPreferences sp = prefs;
        if (sp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        sp.edit().putString(KEY_BASE_URL, normalized).apply();
    }

    public final boolean isValidBaseUrl(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        String trimmed = StringsKt.trim((CharSequence) value).toString();
        return StringsKt.startsWith(trimmed, "http://", false) || StringsKt.startsWith(trimmed, "https://", false);
    }

    /**
     * Exposes the built-in fallback that getBaseUrl returns when no URL was saved.
     */
    public final String getDEFAULT_BASE_URL() {
        return DEFAULT_BASE_URL;
    }
}
