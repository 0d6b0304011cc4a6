/*
 * Immutable event whose number selects a push phrase; as a type separate from MotivationEvent,
 * listeners can tell the two apart by class.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Speaks the push phrase of the given number.
 */
public class PushMotivationEvent {
    private final int motivation;

    public PushMotivationEvent(int motivation) {
        this.motivation = motivation;
    }

    public int getMotivation() {
        return motivation;
    }
}
