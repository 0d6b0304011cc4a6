/*
 * PushUpsToGoSpeakEvent subtype that forwards the set's repetitions unchanged to its parent and
 * adds nothing.
 */
package com.dradatro.android.pushup.events.workout;

import com.dradatro.android.pushup.events.voiceFeedback.PushUpsToGoSpeakEvent;

/**
 * A set has started; its repetitions are to go.
 */
public class SetStartedEvent extends PushUpsToGoSpeakEvent {
    public SetStartedEvent(int value) {
        super(value);
    }
}
