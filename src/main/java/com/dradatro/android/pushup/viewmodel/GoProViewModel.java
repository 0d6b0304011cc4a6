/*
 * Holds the activity passed to the constructor for the whole life of the view model; nothing else
 * is kept.
 */
package com.dradatro.android.pushup.viewmodel;

import android.app.Activity;

/**
 * View model bound to the activity that created it.
 */
public class GoProViewModel {
    private final Activity activity;

    public GoProViewModel(Activity activity) {
        this.activity = activity;
    }
}
