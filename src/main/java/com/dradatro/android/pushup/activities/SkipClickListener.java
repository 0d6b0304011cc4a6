/*
 * Skip button of the training pause: it calls onAutoTap at once, the same step the pause countdown
 * takes when it reaches zero.
 */
package com.dradatro.android.pushup.activities;

import android.view.View;

/**
 * Ends the pause before its countdown has run out.
 */
class SkipClickListener implements View.OnClickListener
{
    private final PushUpTrainingActivity activity;

    SkipClickListener(PushUpTrainingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onAutoTap();
    }
}
