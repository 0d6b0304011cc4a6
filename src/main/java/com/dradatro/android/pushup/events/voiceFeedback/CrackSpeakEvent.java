/*
 * Immutable event carrying the step number. LastSetEvent fixes it at 5, so the subclass alone
 * decides which phrase is requested.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Speaks the encouragement of the given step, 5 being the final burst.
 */
public class CrackSpeakEvent {
    private final int crackNr;

    public CrackSpeakEvent(int crackNr) {
        this.crackNr = crackNr;
    }

    public int getCrackNr() {
        return crackNr;
    }
}
