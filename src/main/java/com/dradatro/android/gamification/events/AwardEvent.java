package com.dradatro.android.gamification.events;

/**
 * An award was won.
 */
public class AwardEvent {
}
