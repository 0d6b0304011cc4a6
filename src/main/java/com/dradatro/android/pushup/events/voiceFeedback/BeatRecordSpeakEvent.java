/*
 * Immutable event carrying one number; CurrentRecordEvent extends it to pass the record to beat.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Speaks how many repetitions beat the record.
 */
public class BeatRecordSpeakEvent {
    private final int value;

    public BeatRecordSpeakEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
