package com.dradatro.android.pushup.events.workout;

import com.dradatro.android.pushup.events.voiceFeedback.TrainingCompletedEvent;

/**
 * The stage of the training plan is completed.
 */
public class StageUpgradedEvent extends TrainingCompletedEvent {
}
