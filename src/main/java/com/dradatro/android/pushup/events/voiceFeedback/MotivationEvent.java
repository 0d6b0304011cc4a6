/*
 * Immutable event whose single number selects the motivation phrase to speak; it is set once at
 * construction.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Speaks the motivation phrase of the given number.
 */
public class MotivationEvent {
    private final int motivation;

    public MotivationEvent(int motivation) {
        this.motivation = motivation;
    }

    public int getMotivation() {
        return motivation;
    }
}
