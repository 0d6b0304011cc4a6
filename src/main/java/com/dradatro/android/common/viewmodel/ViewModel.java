/*
 * A subclass creates the concrete view model and stores it in instance; callers then reach the
 * settings through getInstance.
 */
package com.dradatro.android.common.viewmodel;

import android.content.Context;

/**
 * Base of the app's view model singleton: holds the settings, the registration model and the
 * application context.
 */
public abstract class ViewModel {
    /**
     * Null until a subclass assigns it; VoiceFeedbackSettings.get throws NullPointerException
     * before that.
     */
    protected static ViewModel instance;

    /**
     * Left for a subclass to assign; getSettingsViewModel returns null until then.
     */
    protected SettingsViewModel settingsViewModel;
    protected final RegistrationViewModel registrationViewModel = new RegistrationViewModel();
    private Context applicationContext;

    public static ViewModel getInstance() {
        return instance;
    }

    public SettingsViewModel getSettingsViewModel() {
        return settingsViewModel;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Must be set by the caller; getApplicationContext returns null otherwise.
     */
    public void setApplicationContext(Context context) {
        this.applicationContext = context;
    }
}
