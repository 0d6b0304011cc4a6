/*
 * Logs a screen view when the training-day entry is tapped and leaves navigation to the intent set
 * on that entry.
 */
package app.icons;

import android.preference.Preference;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;

final class DayChooserClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    DayChooserClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().reportScreenView(this.fragment.getActivity(), "settings_day_chooser");
        // False lets the preference go on to start the TrainingDayChooseActivity intent that
        // SettingsFragment attached.
        return false;
    }
}
