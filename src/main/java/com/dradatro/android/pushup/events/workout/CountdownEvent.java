/*
 * PushSpeakEvent subtype that only forwards the countdown number, so it has the same value and
 * getter.
 */
package com.dradatro.android.pushup.events.workout;

import com.dradatro.android.pushup.events.voiceFeedback.PushSpeakEvent;

/**
 * A countdown step; its number is spoken.
 */
public class CountdownEvent extends PushSpeakEvent {
    public CountdownEvent(int value) {
        super(value);
    }
}
