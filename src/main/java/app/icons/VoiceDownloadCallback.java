/*
 * Receives the outcome of a voice-package download started by LanguageChangeListener. On success
 * it marks the language available at the version captured when the download began and saves it
 * through VoiceLanguageStore. It then, on the UI thread, makes that language the selected one and
 * updates the list entry. On failure it shows an info dialog for the storage, download and network
 * error codes. All state arrives through the listener, which holds the chosen language info and
 * the fragment.
 */
package app.icons;

import android.app.Activity;
import android.app.Dialog;
import android.preference.ListPreference;
import android.preference.Preference;

import com.dradatro.android.common.viewmodel.VoiceFeedbackSettings;
import com.dradatro.android.pushup.contentProvider.VoiceLanguageStore;
import com.dradatro.android.situp.pro.R;
import com.dradatro.android.voicefeedback.VoiceFeedbackDownloadManager;

import shared.Logger;

final class VoiceDownloadCallback implements DownloadCallback {
    /**
     * Source of the chosen language info and of the fragment; the info read here is the listener's
     * most recent choice.
     */
    final SettingsFragment.LanguageChangeListener listener;
    /**
     * Version passed to the download manager; it is written into the language info after a
     * successful download.
     */
    final String currentVersion;

    VoiceDownloadCallback(SettingsFragment.LanguageChangeListener languageChangeListener, String currentVersion) {
        this.listener = languageChangeListener;
        this.currentVersion = currentVersion;
    }

    @Override
    public final void onSuccess(int errorCode, Object data) {
        Logger.forTag(SettingsFragment.TAG).info("temp: " + this.listener.languageInfo.toString(this.listener.getSettingsFragment().getActivity()));
        // Availability and version are set before the info is saved, so the store keeps the
        // downloaded version.
        this.listener.languageInfo.isAvailable.set(true);
        this.listener.languageInfo.version.set(this.currentVersion);
        VoiceLanguageStore.getInstance(this.listener.getSettingsFragment().getActivity()).saveLanguageInfo(this.listener.languageInfo);
        final VoiceFeedbackSettings settings = VoiceFeedbackSettings.get();
        // The UI work is posted with runOnUiThread, which runs it on the main thread whichever
        // thread delivered the callback.
        this.listener.getSettingsFragment().getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The selection is stored in VoiceFeedbackSettings first, then shown in the list
                // entry if the screen has it.
                settings.selectedLanguageId.set(VoiceDownloadCallback.this.listener.languageInfo.getId());
                SettingsFragment fragment = VoiceDownloadCallback.this.listener.getSettingsFragment();
                Preference vfbSelectedLanguage;
                if (fragment.preferenceScreen == null) {
                    vfbSelectedLanguage = null;
                } else {
                    // The entry is looked up by the literal key vfb_selected_language; with no
                    // screen or no such entry, only the stored selection changes.
                    vfbSelectedLanguage = fragment.preferenceScreen.findPreference("vfb_selected_language");
                }
                if (vfbSelectedLanguage != null) {
                    vfbSelectedLanguage.setSummary(VoiceDownloadCallback.this.listener.getSettingsFragment().getLanguageSummary(VoiceDownloadCallback.this.listener.languageInfo));
                }
                // The summary is set whenever the preference exists; the value only for a ListPreference.
                if (vfbSelectedLanguage instanceof ListPreference) {
                    ((ListPreference) vfbSelectedLanguage).setValue(String.valueOf(VoiceDownloadCallback.this.listener.languageInfo.getId()));
                }
                Logger.forTag(SettingsFragment.TAG).debug("settings selectedLang: " + VoiceDownloadCallback.this.listener.languageInfo.getLanguageLongFormat(VoiceDownloadCallback.this.listener.getSettingsFragment().getActivity()));
            }
        });
    }

    @Override
    public final void onError(final int errorCode, final Exception exception, String url) {
        // The dialogs are created on the main thread, so the whole handling is posted there.
        this.listener.getSettingsFragment().getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Each known code picks its message: storage problems reuse the sd_not_writable
                // text, while download and network failures have their own. Any other code shows
                // nothing.
                switch (errorCode) {
                    case VoiceFeedbackDownloadManager.ERROR_STORAGE:
                        Activity storageActivity = VoiceDownloadCallback.this.listener.getSettingsFragment().getActivity();
                        Dialog errorDialog = DialogFactory.createInfoDialog(VoiceDownloadCallback.this.listener.getSettingsFragment().getActivity(), R.string.error_voice_download_title, R.string.sd_not_writable, R.string.ok);
                        // A dialog is shown only if it was created and the activity is not
                        // finishing.
                        if (errorDialog != null && !storageActivity.isFinishing()) {
                            errorDialog.show();
                            return;
                        }
                        return;
                    case VoiceFeedbackDownloadManager.ERROR_DOWNLOAD:
                        Activity downloadActivity = VoiceDownloadCallback.this.listener.getSettingsFragment().getActivity();
                        Dialog dialog = DialogFactory.createInfoDialog(VoiceDownloadCallback.this.listener.getSettingsFragment().getActivity(), R.string.error_voice_download_title, R.string.error_voice_download, R.string.ok);
                        if (dialog != null && !downloadActivity.isFinishing()) {
                            dialog.show();
                            return;
                        }
                        return;
                    case VoiceFeedbackDownloadManager.ERROR_NETWORK:
                        Activity networkActivity = VoiceDownloadCallback.this.listener.getSettingsFragment().getActivity();
                        Dialog networkErrorDialog = DialogFactory.createInfoDialog(VoiceDownloadCallback.this.listener.getSettingsFragment().getActivity(), R.string.error_voice_download_title, R.string.network_error, R.string.ok);
                        if (networkErrorDialog != null && !networkActivity.isFinishing()) {
                            networkErrorDialog.show();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        });
    }
}
