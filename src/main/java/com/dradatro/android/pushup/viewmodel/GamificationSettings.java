package com.dradatro.android.pushup.viewmodel;

/**
 * Gamification settings; the push-up app stores none yet.
 */
public class GamificationSettings {
}
