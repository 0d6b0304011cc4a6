package app.icons;

import android.preference.Preference;

import com.dradatro.android.common.util.CommonUtils;

/**
 * Opens the terms of use page in the browser. Despite its name it is the entry's click listener.
 */
final class TermsFragment implements Preference.OnPreferenceClickListener {
    static final String URL = "https://www.samplestudio.example/terms";

    final SettingsFragment fragment;

    TermsFragment(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CommonUtils.openLink(this.fragment.getActivity(), URL);
        return true;
    }
}
