/*
 * Builds the main settings screen from R.xml.preferences and wires up its entries.
 * setupPreferences looks up each entry by key in the inherited preferenceScreen, then gives it an
 * intent or a click listener from this package, or removes it, depending on pro status and
 * promo-code state. updateLoginPreference keeps the login entry's title, summary and position in
 * line with LoginManager. The voice-feedback language list is filled from VoiceFeedbackSettings
 * and guarded by LanguageChangeListener, which either accepts a ready language at once or offers a
 * download and leaves the final selection to VoiceDownloadCallback.
 */
package app.icons;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.activities.TrainingDayChooseActivity;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.situp.pro.R;
import com.dradatro.android.voicefeedback.VoiceFeedbackDownloadManager;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.common.viewmodel.VoiceFeedbackSettings;

import java.util.List;

import shared.Logger;

public final class SettingsFragment extends BasePreferenceFragment {

    /**
     * Log tag read by LanguageChangeListener and VoiceDownloadCallback.
     */
    static String TAG;
    /**
     * Shared change listener for the language list, created at the start of setupPreferences so
     * that it exists when setupLanguagePreference attaches it.
     */
    private LanguageChangeListener languageListener;

    /**
     * Last units choice seen by UnitsChangeListener: true when the new value was 1.
     */
    private boolean metricUnits;

    @Override
    protected final void onCreatePreferences() {
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    protected final void setupPreferences() {
        // Must be created before setupLanguagePreference runs at the end of this method, because
        // that method attaches it.
        this.languageListener = new LanguageChangeListener();
        // Sets the login entry's title, summary and order for the current login state before its
        // click listener is attached.
        updateLoginPreference();
        // Every entry below is fetched by key from the inherited screen and configured without a
        // null check, so the preferences XML must define each key used here.
        String key = getString(R.string.pref_key_notification);
        Preference preference;
        if (this.preferenceScreen == null) {
            preference = null;
        } else {
            preference = this.preferenceScreen.findPreference(key);
        }
        // In the free build the reminder entry is tagged " [PRO]" and leads to the pro app's store
        // page. In the pro build it opens SettingsActivity with the extra showFragment naming
        // ReminderFragment.
        if (!ProjectConfiguration.getInstance().isPro()) {
            preference.setTitle(preference.getTitle() + " [PRO]");
            preference.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(ProjectConfiguration.getInstance().getProAppMarketUrl())));
        } else {
            Intent intent = new Intent(getActivity(), SettingsActivity.class);
            intent.putExtra("showFragment", ReminderFragment.class.getName());
            preference.setIntent(intent);
        }
        // ReminderClickListener returns false, so the intent chosen above still starts after the
        // screen view is logged.
        preference.setOnPreferenceClickListener(new ReminderClickListener(this));
        if (this.preferenceScreen == null) {
            preference = null;
        } else {
            preference = this.preferenceScreen.findPreference("trainingEntryPoint");
        }
        preference.setIntent(new Intent(getActivity(), TrainingDayChooseActivity.class));
        preference.setOnPreferenceClickListener(new DayChooserClickListener(this));
        if (this.preferenceScreen == null) {
            preference = null;
        } else {
            preference = this.preferenceScreen.findPreference("goPro");
        }
        // The go-pro entry gets a store intent only in the free build; the pro build drops it from
        // the screen.
        if (!ProjectConfiguration.getInstance().isPro()) {
            preference.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(ProjectConfiguration.getInstance().getProAppMarketUrl())));
        } else {
            PreferenceRemover.forScreen(this.preferenceScreen).removePreference(preference);
        }
        key = getString(R.string.pref_key_login);
        if (this.preferenceScreen == null) {
            preference = null;
        } else {
            preference = this.preferenceScreen.findPreference(key);
        }
        preference.setOnPreferenceClickListener(new LoginClickListener(this));
        if (this.preferenceScreen == null) {
            preference = null;
        } else {
            preference = this.preferenceScreen.findPreference("resetTrainingPlan");
        }
        preference.setOnPreferenceClickListener(new ResetPlanClickListener(this));
        key = getString(R.string.pref_key_social_network_accounts);
        if (this.preferenceScreen == null) {
            preference = null;
        } else {
            preference = this.preferenceScreen.findPreference(key);
        }
        preference.setOnPreferenceClickListener(new SocialNetworkClickListener(this));
        key = getString(R.string.pref_key_rate_us);
        if (this.preferenceScreen == null) {
            preference = null;
        } else {
            preference = this.preferenceScreen.findPreference(key);
        }
        preference.setOnPreferenceClickListener(new RateUsClickListener(this));
        // The title comes from a resource id supplied by FacConfiguration rather than from the
        // XML.
        preference.setTitle(((FacConfiguration) FacConfiguration.getInstance()).getAppMarketRatingTextId());
        if (this.preferenceScreen == null) {
            preference = null;
        } else {
            preference = this.preferenceScreen.findPreference("feedback");
        }
        preference.setOnPreferenceClickListener(new FeedbackClickListener(this));
        key = getString(R.string.pref_key_terms_and_privacy);
        if (this.preferenceScreen == null) {
            preference = null;
        } else {
            preference = this.preferenceScreen.findPreference(key);
        }
        preference.setOnPreferenceClickListener(new TermsClickListener(this));
        if (this.preferenceScreen == null) {
            preference = null;
        } else {
            preference = this.preferenceScreen.findPreference("about");
        }
        preference.setOnPreferenceClickListener(new AboutClickListener(this));
        if (this.preferenceScreen == null) {
            preference = null;
        } else {
            preference = this.preferenceScreen.findPreference("exit");
        }
        preference.setOnPreferenceClickListener(new ExitClickListener(this));
        key = getString(R.string.pref_key_like_button);
        if (this.preferenceScreen == null) {
            preference = null;
        } else {
            preference = this.preferenceScreen.findPreference(key);
        }
        preference.setOnPreferenceClickListener(new FacebookClickListener(this));
        key = getString(R.string.pref_key_license);
        if (this.preferenceScreen == null) {
            preference = null;
        } else {
            preference = this.preferenceScreen.findPreference(key);
        }
        preference.setOnPreferenceClickListener(new LicensesClickListener(this));
        key = getString(R.string.pref_key_privacy);
        if (this.preferenceScreen == null) {
            preference = null;
        } else {
            preference = this.preferenceScreen.findPreference(key);
        }
        preference.setOnPreferenceClickListener(new PrivacyClickListener(this));
        key = getString(R.string.pref_key_partners);
        if (this.preferenceScreen == null) {
            preference = null;
        } else {
            preference = this.preferenceScreen.findPreference(key);
        }
        // The partners entry opens SettingsActivity showing PartnersFragment; its listener returns
        // false, so this intent runs.
        Intent partnersIntent = new Intent(getActivity(), SettingsActivity.class);
        partnersIntent.putExtra("showFragment", PartnersFragment.class.getName());
        preference.setIntent(partnersIntent);
        preference.setOnPreferenceClickListener(new PartnersClickListener(this));
        key = getString(R.string.pref_key_promocode);
        if (this.preferenceScreen == null) {
            preference = null;
        } else {
            preference = this.preferenceScreen.findPreference(key);
        }
        PromoCodeManager promoCodeManager = PromoCodeManager.getInstance(getActivity());
        // When the promo code is hidden, the entry is removed at setup. Otherwise
        // PromoCodeClickListener gets the manager and the entry, so PromoDismissListener can
        // remove the entry later.
        if (promoCodeManager.isPromoCodeHidden()) {
            PreferenceRemover.forScreen(this.preferenceScreen).removePreference(preference);
        } else {
            preference.setOnPreferenceClickListener(new PromoCodeClickListener(this, promoCodeManager, preference));
        }
        // Runs last, after languageListener exists.
        setupLanguagePreference();
    }

    /**
     * Sets the action bar title and reports the screen view on every start. Here the host only
     * needs to be a SherlockFragmentActivity.
     */
    @Override
    public final void onStart() {
        super.onStart();
        ((SherlockFragmentActivity) getActivity()).getSupportActionBar().setTitle(R.string.settings);
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().reportScreenView(getActivity(), "settings");
    }

    /**
     * Unlike onStart, this casts the host to SettingsActivity. It re-applies the title and brings
     * the action bar back if it is hidden when the fragment resumes.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ((SettingsActivity) getActivity()).getSupportActionBar().setTitle(R.string.settings);
        if (!((SettingsActivity) getActivity()).getSupportActionBar().isShowing()) {
            ((SettingsActivity) getActivity()).getSupportActionBar().show();
        }
    }

    /**
     * Fills the voice-feedback ListPreference from VoiceFeedbackSettings with one item per
     * language info. Each label is the long name plus the gender in parentheses, and each value is
     * the language id as a string. The two arrays share indexes, so entry i and value i describe
     * the same language.
     */
    private void setupLanguagePreference() {
        Preference preference;
        if (this.preferenceScreen == null) {
            preference = null;
        } else {
            preference = this.preferenceScreen.findPreference(getString(R.string.pref_key_vfb_selected_language));
        }
        ListPreference languagePreference = (ListPreference) preference;

        VoiceFeedbackSettings voiceFeedbackSettings = VoiceFeedbackSettings.get();

        List<VoiceFeedbackLanguageInfo> languageInfos = voiceFeedbackSettings.getLanguageInfos();

        CharSequence[] entries = new CharSequence[languageInfos.size()];
        CharSequence[] values = new CharSequence[languageInfos.size()];

        String male = getString(R.string.settings_male);
        String female = getString(R.string.settings_female);
        for (int i = 0; i < languageInfos.size(); ++i) {
            final VoiceFeedbackLanguageInfo languageInfo = languageInfos.get(i);
            String gender;

            // Gender code 2 gets the male label; any other code gets the female label.
            if (languageInfo.getGender() == 2) {
                gender = male;
            } else {
                gender = female;
            }

            // For example, a language with long name Deutsch, gender 2 and id 5 gives the entry
            // "Deutsch (<male label>)" and the value "5".
            entries[i] = languageInfo.getLanguageLongFormat(getActivity()) + " (" + gender + ")";
            values[i] = String.valueOf(languageInfo.getId());
        }

        languagePreference.setEntryValues(values);
        languagePreference.setEntries(entries);

        // With an empty list no default is set; otherwise the first language's id becomes the
        // default.
        if (languageInfos.size() > 0) {
            languagePreference.setDefaultValue(String.valueOf(languageInfos.get(0).getId()));
        }

        // Changes go through LanguageChangeListener, which may refuse them until a download has
        // finished.
        languagePreference.setOnPreferenceChangeListener(this.languageListener);
        languagePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference preference) {
                ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().reportScreenView(getActivity(), "settings_voicefeedback");
                // Returning false leaves the list's default click handling in place after the
                // screen view is logged.
                return false;
            }
        });

        VoiceFeedbackLanguageInfo languageInfo =
                voiceFeedbackSettings.selectedLanguageInfo.get();
        // Without a selected language, the list keeps whatever value and summary it already had.
        if (languageInfo != null) {
            languagePreference.setValue(String.valueOf(languageInfo.getId()));
            languagePreference.setSummary(getLanguageSummary(languageInfo));
        }
    }

    /**
     * Builds the label used as the list summary: long name and gender label as in the entries,
     * plus the update-available text in parentheses when an update exists. For example, Deutsch
     * with gender 1 and an update pending gives "Deutsch (<female label>) (<update label>)".
     */
    final String getLanguageSummary(VoiceFeedbackLanguageInfo languageInfo) {
        String male = getString(R.string.settings_male);
        String female = getString(R.string.settings_female);
        String gender;

        if (languageInfo.getGender() == 2) {
            gender = male;
        } else {
            gender = female;
        }

        String summary = languageInfo.getLanguageLongFormat(getActivity()) + " (" + gender + ")";

        if (languageInfo.isUpdateAvailable()) {
            summary = summary + String.format(" (%s)", getString(R.string.update_available));
        }

        return summary;
    }

    /**
     * Syncs the login entry with LoginManager. When logged in, the title becomes logout, the
     * summary shows first and last name with the e-mail (or the Facebook label for login type 2),
     * and the entry moves just after the about entry. When logged out, the title is login, the
     * summary is empty and the order is -1. Called from setupPreferences and after each
     * login-entry click.
     */
    final void updateLoginPreference() {
        Preference preference;
        LoginManager loginManager = LoginManager.getInstance();

        if (loginManager.isLoggedIn()) {
            if (this.preferenceScreen == null) {
                preference = null;
            } else {
                preference = this.preferenceScreen.findPreference(getString(R.string.pref_key_login));
            }
            preference.setTitle(R.string.logout);

            StringBuilder formattedEmail = new StringBuilder();
            // For example, first name A, last name B and login type 1 give the summary "A B
            // (<e-mail>)".
            formattedEmail.append(loginManager.firstName.get()).append(" ").append(loginManager.lastName.get());
            formattedEmail.append(" (");
            if (loginManager.loginType.get() == 2) {
                formattedEmail.append(getString(R.string.facebook));
            } else {
                formattedEmail.append(loginManager.email.get());
            }
            formattedEmail.append(")");

            if (this.preferenceScreen == null) {
                preference = null;
            } else {
                preference = this.preferenceScreen.findPreference(getString(R.string.pref_key_login));
            }
            preference.setSummary(formattedEmail);

            // Place the login entry right after the about entry
            Preference aboutPreference;
            String aboutKey = getString(R.string.pref_key_about);
            if (this.preferenceScreen == null) {
                aboutPreference = null;
            } else {
                aboutPreference = this.preferenceScreen.findPreference(aboutKey);
            }
            // If the about entry has order 12, the login entry gets 13; without an about entry,
            // Integer.MAX_VALUE pushes it to the end.
            int order;
            if (aboutPreference != null) {
                order = aboutPreference.getOrder() + 1;
            } else {
                order = Integer.MAX_VALUE;
            }
            if (this.preferenceScreen == null) {
                preference = null;
            } else {
                preference = this.preferenceScreen.findPreference(getString(R.string.pref_key_login));
            }
            preference.setOrder(order);
            return;
        }

        if (this.preferenceScreen == null) {
            preference = null;
        } else {
            preference = this.preferenceScreen.findPreference(getString(R.string.pref_key_login));
        }
        preference.setTitle(R.string.login);

        if (this.preferenceScreen == null) {
            preference = null;
        } else {
            preference = this.preferenceScreen.findPreference(getString(R.string.pref_key_login));
        }
        preference.setSummary("");

        if (this.preferenceScreen == null) {
            preference = null;
        } else {
            preference = this.preferenceScreen.findPreference(getString(R.string.pref_key_login));
        }
        // An order of -1 sorts the login entry ahead of every entry with a non-negative order.
        preference.setOrder(-1);
    }

    /**
     * Base change listener. For the units key it reads newValue as an Integer, where 1 means
     * metric, and stores the result in metricUnits. For every key it reports the change to
     * SettingsChangeTracker and returns true, so the new value is kept.
     */
    class UnitsChangeListener implements Preference.OnPreferenceChangeListener {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if (preference.getKey().equals(getString(R.string.pref_key_units))) {
                // The cast expects an Integer for the units key; a value of 2, for instance, gives
                // false.
                boolean metricUnits = (Integer) newValue == 1;
                if (metricUnits != SettingsFragment.this.metricUnits) {
                    SettingsFragment.this.metricUnits = metricUnits;
                }
            }
            // The change is recorded for every key, including keys other than units.
            SettingsChangeTracker.trackChange(preference.getKey(), newValue);
            return true;
        }
    }

    /**
     * Guards the voice-feedback language list. A language that is available and current is
     * accepted at once. Otherwise, if storage is writable, it offers to download or update the
     * package and returns false, so the list keeps its old value until VoiceDownloadCallback or
     * the negative button sets it. The fields hold the latest choice so that the dialog callbacks
     * and VoiceDownloadCallback can read it after this method returns.
     */
    final class LanguageChangeListener extends UnitsChangeListener {
        ListPreference languagePreference;
        private Object chosenValue;
        private int chosenLanguageId;
        VoiceFeedbackLanguageInfo languageInfo;

        @Override
        public final boolean onPreferenceChange(final Preference preference, Object newValue) {
            // Ids arrive as strings; any other type is rejected and the value is not saved.
            if (!(newValue instanceof String)) {
                return false;
            }

            Logger.forTag(TAG).debug("vfb preference change: " + newValue);

            this.languagePreference = (ListPreference) preference;
            this.chosenValue = newValue;

            final VoiceFeedbackSettings voiceFeedbackSettings = VoiceFeedbackSettings.get();

            // The string is parsed as an integer id; a non-numeric value throws
            // NumberFormatException here.
            this.chosenLanguageId = Integer.parseInt((String) newValue);
            // The lookup result is used without a null check, so the id must belong to a known
            // language.
            this.languageInfo = voiceFeedbackSettings.getLanguageInfo(chosenLanguageId);

            if (this.languageInfo.isLanguageAvailableAndActual()) {
                // super records the change through UnitsChangeListener's path, and returning true
                // lets the list persist the id.
                super.onPreferenceChange(this.languagePreference, chosenValue);
                voiceFeedbackSettings.selectedLanguageId.set(this.languageInfo.getId());
                this.languagePreference.setSummary(getLanguageSummary(this.languageInfo));
                return true;
            }

            // Without writable storage no download is offered: a short toast is shown and the
            // change is refused.
            if (!SdCardChecker.isWritable()) {
                Toast.makeText(SettingsFragment.this.getActivity(), R.string.sd_not_writable, Toast.LENGTH_SHORT).show();
                return false;
            }

            int msgRes;

            // A pending update selects the update message; otherwise the download message is used.
            if (this.languageInfo.isUpdateAvailable()) {
                msgRes = R.string.settings_update_language_package;
            } else {
                msgRes = R.string.settings_download_language_package;
            }

            // Yes starts the download with the language's name, current version, gender and system
            // name. The version is also handed to VoiceDownloadCallback, which stores it after a
            // successful download.
            ConfirmDialog.PositiveCallback positiveCallback = new ConfirmDialog.PositiveCallback() {
                @Override
                public final void onPositive(ConfirmDialog dialog) {
                    final String languageName = LanguageChangeListener.this.languageInfo.language.get();
                    String currentVersion = LanguageChangeListener.this.languageInfo.getCurrentVersionOfLanguage();
                    int gender = LanguageChangeListener.this.languageInfo.getGender();
                    String systemName = LanguageChangeListener.this.languageInfo.getSystemName();
                    VoiceDownloadCallback downloadCallback = new VoiceDownloadCallback(LanguageChangeListener.this, currentVersion);
                    new VoiceFeedbackDownloadManager(LanguageChangeListener.this.getSettingsFragment().getActivity(), downloadCallback).downloadLanguage(languageName, currentVersion, gender, "android-pushup", null, systemName);
                    dialog.dialog.dismiss();
                }
            };
            // No still selects the language when its isAvailable flag is set; otherwise the
            // previous selection stays.
            ConfirmDialog.NegativeCallback negativeCallback = new ConfirmDialog.NegativeCallback() {
                @Override
                public final void onNegative(ConfirmDialog dialog) {
                    if (LanguageChangeListener.this.languageInfo.isAvailable.get()) {
                        voiceFeedbackSettings.selectedLanguageId.set(LanguageChangeListener.this.languageInfo.getId());
                        LanguageChangeListener.this.languagePreference.setValue(String.valueOf(LanguageChangeListener.this.languageInfo.getId()));
                        LanguageChangeListener.this.languagePreference.setSummary(getLanguageSummary(LanguageChangeListener.this.languageInfo));
                    }
                    dialog.dialog.dismiss();
                }
            };
            Dialog dialog = DialogFactory.createConfirmDialog(getActivity(), getString(R.string.initial_voice_download_title), getString(msgRes), getString(R.string.yes), positiveCallback, getString(R.string.no), negativeCallback);
            Activity act = getActivity();
            if (!(dialog == null || act.isFinishing())) {
                dialog.show();
            }
            // False keeps the old value; the selection is applied later by one of the callbacks.
            return false;
        }

        /**
         * Gives VoiceDownloadCallback and the anonymous callbacks access to the outer fragment.
         */
        final SettingsFragment getSettingsFragment() {
            return SettingsFragment.this;
        }
    }
}
