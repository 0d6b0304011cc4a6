/*
 * CrackSpeakEvent subtype whose constructor always passes 5, so getCrackNr on it always returns 5.
 */
package com.dradatro.android.pushup.events.workout;

import com.dradatro.android.pushup.events.voiceFeedback.CrackSpeakEvent;

/**
 * The last set has begun: the final burst.
 */
public class LastSetEvent extends CrackSpeakEvent {
    public LastSetEvent() {
        super(5);
    }
}
