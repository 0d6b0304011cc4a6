/*
 * A click listener that opens the privacy page through the settings fragment's activity.
 */
package app.icons;

import android.preference.Preference;

import com.dradatro.android.common.util.CommonUtils;

/**
 * Opens the privacy policy page in the browser.
 */
final class PrivacyClickListener implements Preference.OnPreferenceClickListener {
    static final String URL = "https://www.samplestudio.example/privacy";

    /**
     * Used only to reach the current activity at click time.
     */
    final SettingsFragment fragment;

    PrivacyClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CommonUtils.openLink(this.fragment.getActivity(), URL);
        // True marks the click as handled, so no further handling runs.
        return true;
    }
}
