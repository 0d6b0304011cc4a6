/*
 * Writes the sync flag under the sync_enabled key of the default shared preferences.
 */
package app.icons;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stores whether the workouts are synchronised with the user's account.
 */
final class SyncPreferenceSetter {

    private SyncPreferenceSetter() {
    }

    static void setSyncEnabled(Context context, boolean enabled) {
        // apply returns at once and saves asynchronously.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("sync_enabled", enabled).apply();
    }
}
