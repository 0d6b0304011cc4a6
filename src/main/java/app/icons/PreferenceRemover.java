/*
 * Wraps a preference screen that may be null so callers can remove entries without checking first.
 */
package app.icons;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Removes entries from a preference screen; a screen that is not there yet is left alone.
 */
final class PreferenceRemover {
    private final PreferenceScreen screen;

    private PreferenceRemover(PreferenceScreen screen) {
        this.screen = screen;
    }

    static PreferenceRemover forScreen(PreferenceScreen screen) {
        return new PreferenceRemover(screen);
    }

    void removePreference(Preference preference) {
        // A null screen, such as one not yet inflated, makes removal a no-op.
        if (this.screen != null) {
            this.screen.removePreference(preference);
        }
    }
}
