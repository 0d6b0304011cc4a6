/*
 * Runs on the main looper, so each step may touch the training screen's views. Messages with any
 * other what, or arriving after the screen is finishing, are ignored.
 */
package com.dradatro.android.pushup.activities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Moves the training to its next step on message 0: the first set at the start, after a set its
 * pause (or the end of the workout after the last set), after a pause the next set.
 */
class TrainingHandler extends Handler
{
    private final PushUpTrainingActivity activity;

    TrainingHandler(PushUpTrainingActivity activity)
    {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what != 0 || activity.isWorkoutFinished())
        {
            return;
        }
        // The pause is checked first, so a message during a pause always leads to the next set.
        if (activity.paused)
        {
            activity.endPause();
            activity.startNextSet();
        }
        else if (activity.setNumber == 0)
        {
            // nothing started yet: the first set
            activity.startNextSet();
        }
        else if (activity.finishCurrentSet())
        {
            activity.startPause();
        }
    }
}
