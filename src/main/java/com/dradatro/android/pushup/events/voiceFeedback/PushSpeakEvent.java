/*
 * Immutable event carrying the number to speak; CountdownEvent extends it, so every countdown step
 * is also a PushSpeakEvent.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Speaks a number, e.g. a counted repetition.
 */
public class PushSpeakEvent {
    private final int value;

    public PushSpeakEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
