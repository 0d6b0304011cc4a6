/*
 * Eager singleton that stores the Application passed to init and forwards configuration requests
 * to ProjectConfiguration's shared instance.
 */
package com.dradatro.android.common;

import android.app.Application;

/**
 * Knows whether the application is alive and hands out its configuration.
 */
public final class ApplicationStatus {
    private static final ApplicationStatus INSTANCE = new ApplicationStatus();
    private Application application;

    public static ApplicationStatus getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    /**
     * Does not depend on init, so it works before init is called.
     */
    public ProjectConfiguration getAppConfiguration() {
        return ProjectConfiguration.getInstance();
    }
}
