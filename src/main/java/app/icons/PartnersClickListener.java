/*
 * Logs a screen view when the partners entry is tapped, before the entry's intent opens the
 * partners screen.
 */
package app.icons;

import android.preference.Preference;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;

final class PartnersClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    PartnersClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().reportScreenView(this.fragment.getActivity(), "settings_myfitnesspal");
        // False lets the preference start the SettingsActivity intent carrying PartnersFragment
        // that SettingsFragment attached.
        return false;
    }
}
