/*
 * Opens the social-network settings activity when its entry is tapped, and logs a screen view.
 */
package app.icons;

import android.content.Intent;
import android.preference.Preference;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.activities.SocialNetworkSettingsActivity;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;

final class SocialNetworkClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    SocialNetworkClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The activity is launched from the fragment before the screen view is logged.
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), SocialNetworkSettingsActivity.class));
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().reportScreenView(this.fragment.getActivity(), "settings_social_sharing");
        // True marks the click as handled, so an intent on the entry is not started as well.
        return true;
    }
}
