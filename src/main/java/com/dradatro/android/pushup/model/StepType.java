/*
 * Stored by name() in the type columns and read back with valueOf, so renaming a constant breaks
 * existing rows.
 */
package com.dradatro.android.pushup.model;

/**
 * Kind of a step in a training day or a session: a set of push-ups or a pause (value in seconds).
 */
public enum StepType {
    SET, PAUSE
}
