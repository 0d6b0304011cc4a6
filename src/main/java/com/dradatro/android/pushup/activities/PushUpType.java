/*
 * Chooses the workout MainActivity starts; it is passed to the usage dialog as the "pushUpType"
 * extra.
 */
package com.dradatro.android.pushup.activities;

/**
 * The two kinds of workout: training after the plan, or free counting for a record.
 */
public enum PushUpType {
    TRAINING, RECORD
}
