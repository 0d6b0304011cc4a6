/*
 * Toggles the login entry: a logged-in user is logged out and local data is cleared, and in every
 * case sync is turned off and the entry is refreshed.
 */
package app.icons;

import android.preference.Preference;

final class LoginClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    LoginClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (LoginManager.getInstance().isLoggedIn()) {
            // The remote logout needs a connection and is skipped offline, but local data is
            // cleaned either way.
            if (LoginManager.isOnline(this.fragment.getActivity())) {
                AccountProvider.getInstance(this.fragment.getActivity()).logout();
            }
            new LocalDataCleaner().clean(this.fragment.getActivity());
        }
        SyncPreferenceSetter.setSyncEnabled(this.fragment.getContext(), false);
        this.fragment.updateLoginPreference();
        return true;
    }
}
