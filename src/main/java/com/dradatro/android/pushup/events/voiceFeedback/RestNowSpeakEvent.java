package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Announces a rest.
 */
public class RestNowSpeakEvent {
}
