/*
 * Stores and reads string values by key in the app's default preferences, with the App instance as
 * context.
 */
package net.selletia.endmyday.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.selletia.endmyday.base.App;

/**
 * String values in the app's default preferences. A missing key reads as "".
 */
public class SharedPreferenceHelper {

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    }

    public static String getStringValue(String key) {
        return getPreferences().getString(key, "");
    }

    public static void storeStringValue(String key, String value) {
        // apply changes the in-memory value at once and writes to disk in the background, so a
        // read that follows already sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }
}
