/*
 * Keeps the application so that, when the tracker reports the app_install outcome, one info line
 * under the dradatroFitnessApps tag records whether it succeeded and for which package.
 */
package com.dradatro.android.situp.pro;

import android.app.Application;

import com.dradatro.android.analytics.AnalyticsTracker;

import shared.Logger;

/**
 * Answer of the tracker to the app_install event; the result is logged.
 */
public final class InstallCallback implements AnalyticsTracker.Callback {
    private final Application application;

    public InstallCallback(Application application) {
        this.application = application;
    }

    @Override
    public void onComplete(boolean success) {
        Logger.forTag("dradatroFitnessApps").info("app_install tracked: " + success + " for " + application.getPackageName());
    }
}
