/*
 * BeatRecordSpeakEvent subtype that forwards the record number to its parent and adds no state.
 */
package com.dradatro.android.pushup.events.workout;

import com.dradatro.android.pushup.events.voiceFeedback.BeatRecordSpeakEvent;

/**
 * The current record is to be beaten.
 */
public class CurrentRecordEvent extends BeatRecordSpeakEvent {
    public CurrentRecordEvent(int value) {
        super(value);
    }
}
