/*
 * The metric flag persists under its key and defaults to true; isMetric unboxes what Observable
 * reads.
 */
package com.dradatro.android.common.viewmodel;

/**
 * General settings shared by the apps: the unit system.
 */
public class GeneralSettings {
    public final Observable<Boolean> metric = new Observable<Boolean>("general_metric", true);

    public boolean isMetric() {
        return metric.get();
    }
}
