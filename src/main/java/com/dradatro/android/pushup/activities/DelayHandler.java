/*
 * Runs delayed messages on the main thread and ends the current set of the record activity when
 * message 0 arrives.
 */
package com.dradatro.android.pushup.activities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Record mode: message 0 comes 7 s after the last tap; the set is then over and a pause starts.
 */
class DelayHandler extends Handler
{
    private final PushUpRecordActivity activity;

    DelayHandler(PushUpRecordActivity activity)
    {
        // Bound to the main looper, so handleMessage runs on the UI thread whatever thread created
        // the handler.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Other message codes are ignored, and a message arriving after the workout has finished
        // does nothing.
        if (msg.what == 0 && !activity.isWorkoutFinished())
        {
            // The set is closed before the pause begins.
            activity.finishSet();
            activity.startPause();
        }
    }
}
