/*
 * Ties the back-key cancel of the leave dialog to the activity's resumeWorkout.
 */
package com.dradatro.android.pushup.activities;

import android.content.DialogInterface;

/**
 * Leave dialog cancelled (back): goes on with the workout.
 */
class CancelListener implements DialogInterface.OnCancelListener
{
    private final PushUpActivity activity;

    CancelListener(PushUpActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Runs when the dialog is dismissed without a button, so leaving it the same way still
        // goes on with the workout.
        activity.resumeWorkout();
    }
}
