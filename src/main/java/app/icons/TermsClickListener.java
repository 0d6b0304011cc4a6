/*
 * Opens the terms-of-use web page when its preference is clicked, taking the context from the
 * settings fragment's activity.
 */
package app.icons;

import android.preference.Preference;

import com.dradatro.android.common.util.CommonUtils;

/**
 * Opens the terms of use page in the browser.
 */
final class TermsClickListener implements Preference.OnPreferenceClickListener {
    static final String URL = "https://www.samplestudio.example/terms";

    /**
     * Kept so the activity is looked up at click time rather than at construction.
     */
    final SettingsFragment fragment;

    TermsClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CommonUtils.openLink(this.fragment.getActivity(), URL);
        // True tells the preference the click was handled.
        return true;
    }
}
