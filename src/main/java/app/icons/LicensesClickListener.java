/*
 * Shows the open-source licenses dialog of the LicensesDialog library, listing the notices stored
 * in the raw notices resource.
 */
package app.icons;

import android.preference.Preference;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.common.facebook.FacebookLicense;

import de.psdev.licensesdialog.LicenseResolver;
import de.psdev.licensesdialog.LicensesDialog;

final class LicensesClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    LicensesClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        FragmentActivity activity = this.fragment.getActivity();
        // The three extra license types are registered with LicenseResolver before the dialog is
        // built, so notices that name them can be resolved; this registration repeats on every
        // click.
        LicenseResolver.registerLicense(new FacebookLicense());
        LicenseResolver.registerLicense(new GlideLicense());
        LicenseResolver.registerLicense(new NordicLicense());
        new LicensesDialog.Builder(activity).setNotices(R.raw.notices).build().show();
        return false;
    }
}
