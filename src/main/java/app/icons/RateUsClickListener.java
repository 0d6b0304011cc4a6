/*
 * Opens the app's store page, using the market URL from FacConfiguration, when the rate entry is
 * tapped.
 */
package app.icons;

import android.preference.Preference;

import com.dradatro.android.pushup.commonconfig.FacConfiguration;

final class RateUsClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    RateUsClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        MarketOpener.open(this.fragment.getActivity(), ((FacConfiguration) FacConfiguration.getInstance()).getAppMarketUrl(), null);
        // True marks the click as handled, so the entry's own intent is not started.
        return true;
    }
}
