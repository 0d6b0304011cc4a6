/*
 * Shows one check box per partner account, initialised from SocialAccounts and written back to it,
 * and sets the action bar title whenever the fragment starts.
 */
package app.icons;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dradatro.android.common.social.SocialAccounts;
import com.dradatro.android.situp.pro.R;

/**
 * Partner apps the workouts can be shared with; each entry connects or disconnects one partner
 * account.
 */
public final class PartnersFragment extends BasePreferenceFragment {

    @Override
    protected void onCreatePreferences() {
        addPreferencesFromResource(R.xml.preferences_partners);
    }

    @Override
    protected void setupPreferences() {
        // The key must exist in preferences_partners and belong to a CheckBoxPreference, or setup
        // fails.
        CheckBoxPreference myFitnessPal = (CheckBoxPreference) this.preferenceScreen.findPreference("partner_myfitnesspal");
        // Shows the stored connection state rather than the check box's own saved value.
        myFitnessPal.setChecked(SocialAccounts.isConnected(getActivity(), "myfitnesspal"));
        myFitnessPal.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SocialAccounts.setConnected(getActivity(), "myfitnesspal", (Boolean) newValue);
                // Returning true lets the check box take the new state once the connection is
                // stored.
                return true;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        ((SherlockFragmentActivity) getActivity()).getSupportActionBar().setTitle(R.string.settings_partners);
    }
}
