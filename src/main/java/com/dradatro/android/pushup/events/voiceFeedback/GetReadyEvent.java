package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Asks the user to get ready.
 */
public class GetReadyEvent {
}
