/*
 * Runs when the user confirms leaving a training: it saves how many repetitions the current set
 * reached, stops the timer and the counter animation, then brings the main screen to the front and
 * closes the training screen.
 */
package com.dradatro.android.pushup.activities;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Leave dialog: saves the step in progress and returns to the main screen.
 */
class ExitClickListener implements DialogInterface.OnClickListener
{
    private final PushUpTrainingActivity activity;

    ExitClickListener(PushUpTrainingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // A set counts down from its planned value, so the repetitions done are the planned value
        // minus the count left; once the last set is ready the counter holds the count done.
        int done = activity.isReadyToFinish() ? activity.currentCount
            : activity.currentSet.getValue() - activity.currentCount;
        activity.saveAbortedStep(done);
        // Stops the timer before the screen leaves, so no pending tick calls onAutoTap after the
        // step has been saved.
        activity.cleanUp();
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP closes the screens stacked above a main screen that is already running, so no
        // second main screen is added.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
