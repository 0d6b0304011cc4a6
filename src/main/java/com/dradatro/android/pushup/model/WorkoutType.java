/*
 * Stored by name() in the workout_type columns, so constant names must stay the same.
 */
package com.dradatro.android.pushup.model;

/**
 * Kind of a workout: a training plan day or a free record attempt.
 */
public enum WorkoutType {
    TRAINING, RECORD
}
