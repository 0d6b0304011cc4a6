/*
 * Logs a screen view for the reminder entry and leaves navigation to the intent attached by
 * SettingsFragment.
 */
package app.icons;

import android.preference.Preference;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;

final class ReminderClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    ReminderClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().reportScreenView(this.fragment.getActivity(), "settings_reminder");
        // False lets that intent start: the reminder screen in the pro build, or the pro app's
        // store page otherwise.
        return false;
    }
}
