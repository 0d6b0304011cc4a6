/*
 * Opens the publisher's Facebook page, preferring the installed Facebook app and falling back to
 * the web page.
 */
package app.icons;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class FacebookClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    FacebookClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        try {
            // getPackageInfo throws when the Facebook app is not installed; that, or any failure
            // while starting the app link, lands in the catch, which opens the web page instead.
            this.fragment.getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);
            this.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/000000000000")));
        } catch (Exception e) {
            this.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/samplestudio")));
        }
        return false;
    }
}
