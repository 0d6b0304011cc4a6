/*
 * Holds the default SharedPreferences in a static field that Observable reads on every get and
 * set.
 */
package com.dradatro.android.common.util.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Loads the app's preferences, where the persisted settings values live.
 */
public final class SettingsInitializer {
    private static SharedPreferences preferences;

    private SettingsInitializer() {
    }

    public static void initializeSetting(Context context) {
        // Uses the application context so the stored preferences hold no activity; until this
        // runs, getPreferences returns null and Observable keeps values in memory only.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }
}
