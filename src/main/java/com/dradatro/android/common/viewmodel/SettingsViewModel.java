/*
 * Groups the four settings objects; only userSettings is created here, the others are left for a
 * subclass to assign.
 */
package com.dradatro.android.common.viewmodel;

/**
 * Holds the voice feedback, app, general and user settings.
 */
public class SettingsViewModel {
    /**
     * These three stay null until a subclass sets them, and their getters return null until then.
     */
    protected VoiceFeedbackSettings voiceFeedbackSettings;
    protected AppSettings appSettings;
    protected GeneralSettings generalSettings;
    protected UserSettings userSettings = new UserSettings();

    public VoiceFeedbackSettings getVoiceFeedbackSettings() {
        return voiceFeedbackSettings;
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    public GeneralSettings getGeneralSettings() {
        return generalSettings;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }
}
