package com.zalnotec.selection.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the app's default SharedPreferences. initialize must run once, from
 * Application.onCreate, before any getter or setter is used.
 */
public class PreferenceUtils {
    private static Context sContext;
    private static SharedPreferences sPreferences;

    public PreferenceUtils() {
    }

    /**
     * Keeps the application context and opens the default preferences file.
     */
    public static void initialize(Context context) {
        Context appContext = context.getApplicationContext();
        sContext = appContext != null ? appContext : context;
        sPreferences = PreferenceManager.getDefaultSharedPreferences(sContext);
    }

    /**
     * The application context given to initialize, or null before it has run.
     */
    public static Context getContext() {
        return sContext;
    }

    public static String getString(String key, String defValue) {
        return sPreferences.getString(key, defValue);
    }

    /**
     * Writes with apply, so the value is readable at once and saved to disk in the background.
     */
    public static void putString(String key, String value) {
        sPreferences.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sPreferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sPreferences.edit().putBoolean(key, value).apply();
    }
}
