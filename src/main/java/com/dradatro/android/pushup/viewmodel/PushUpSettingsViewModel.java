/*
 * Holds the push-up app's settings groups. The constructor fills the inherited voice feedback, app
 * and general slots with push-up subclasses, and adds notification and gamification groups of its
 * own. The overridden getters narrow the inherited types by casting, which holds only as long as
 * those slots still hold the subclasses stored here.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.viewmodel.SettingsViewModel;

/**
 * Settings view model of this app, with app-specific voice feedback, app, general, notification and gamification settings
 *
 */
public class PushUpSettingsViewModel extends SettingsViewModel {
    private NotificationSettings notificationSettings;
    private GamificationSettings gamificationSettings;

    public PushUpSettingsViewModel() {
        voiceFeedbackSettings = new PushUpVoiceFeedbackSettings();
        appSettings = new PushUpAppSettings();
        generalSettings = new PushUpGeneralSettings();
        notificationSettings = new NotificationSettings();
        gamificationSettings = new GamificationSettings();
    }

    @Override
    public PushUpGeneralSettings getGeneralSettings() {
        return (PushUpGeneralSettings)super.getGeneralSettings();
    }
    
    @Override
    public PushUpVoiceFeedbackSettings getVoiceFeedbackSettings() {
        // Casts the inherited field directly, while the other two overrides go through the
        // superclass getter.
        return (PushUpVoiceFeedbackSettings)voiceFeedbackSettings;
    }
    
    @Override
    public PushUpAppSettings getAppSettings() {
        return (PushUpAppSettings)super.getAppSettings();
    }

	public NotificationSettings getNotificationSettings() {
		return notificationSettings;
	}

	public GamificationSettings getGamificationSettings() {
		return gamificationSettings;
	}
}
