package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Announces the completed training.
 */
public class TrainingCompletedEvent {
}
