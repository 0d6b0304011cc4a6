/*
 * A dialog button listener that only calls back into the activity.
 */
package com.dradatro.android.pushup.activities;

import android.content.DialogInterface;

/**
 * Leave dialog: goes on with the workout.
 */
class ContinueClickListener implements DialogInterface.OnClickListener
{
    private final PushUpActivity activity;

    ContinueClickListener(PushUpActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // which is ignored, so every button this listener is attached to resumes the workout.
        activity.resumeWorkout();
    }
}
