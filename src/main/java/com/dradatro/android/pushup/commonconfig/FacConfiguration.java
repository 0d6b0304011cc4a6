/*
 * Supplies ProjectConfiguration's values for these apps: the rating text id, the store URL, one
 * shared TrackingReporter and the command word used for the voice clip.
 */
package com.dradatro.android.pushup.commonconfig;

import com.dradatro.android.analytics.TrackingReporter;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.situp.pro.R;

/**
 * Configuration of the fitness apps: market links, screen-view reporting and the voice clip that
 * names the exercise.
 */
public abstract class FacConfiguration extends ProjectConfiguration {
    /**
     * Created with the configuration object, and the same instance is returned on every call.
     */
    private final TrackingReporter trackingReporter = new TrackingReporter();

    public int getAppMarketRatingTextId() {
        return R.string.rate_us;
    }

    public String getAppMarketUrl() {
        // The market: scheme opens this package's page in the store app.
        return "market://details?id=com.dradatro.android.situp.pro";
    }

    public TrackingReporter getTrackingReporter() {
        return trackingReporter;
    }

    public String getVfbTrainingTypeCommand() {
        return "pushups";
    }
}
