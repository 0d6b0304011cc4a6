/*
 * Immutable event carrying the remaining repetitions; SetStartedEvent extends it with the
 * repetitions of the set just begun.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Speaks how many repetitions are to go.
 */
public class PushUpsToGoSpeakEvent {
    private final int value;

    public PushUpsToGoSpeakEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
