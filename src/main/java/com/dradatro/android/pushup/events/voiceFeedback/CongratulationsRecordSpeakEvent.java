package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Congratulates on a new record.
 */
public class CongratulationsRecordSpeakEvent {
}
