package com.dradatro.android.pushup.events.workout;

import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;

/**
 * A pause has started: time to rest.
 */
public class PauseStartedEvent extends RestNowSpeakEvent {
}
