package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Beeps for a pushed button.
 */
public class PushButtonEvent {
}
