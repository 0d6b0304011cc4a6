/*
 * Reports a screen view each time onActivityStart runs and names the screen after the activity's
 * simple class name. The project configuration must be a FacConfiguration, or the cast throws.
 * onActivityStop does nothing.
 */
package com.dradatro.android.pushup.lifecycle;

import android.app.Activity;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;

/**
 * Told when a screen starts and stops; reports each shown screen.
 */
public class ActivityLifecycleListener {

    public void onActivityStart(Activity activity) {
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter()
                .reportScreenView(activity, activity.getClass().getSimpleName());
    }

    public void onActivityStop(Activity activity) {
    }
}
