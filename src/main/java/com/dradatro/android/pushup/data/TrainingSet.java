/*
 * Immutable step of a training day, read by DataManager.readTrainingPlans from the training_set
 * table; what value means depends on type.
 */
package com.dradatro.android.pushup.data;

import com.dradatro.android.pushup.model.StepType;

/**
 * One step of a training day: a set (value = push-ups) or a pause (value = seconds).
 */
public class TrainingSet {
    private final StepType type;
    private final int value;

    public TrainingSet(StepType type, int value) {
        this.type = type;
        this.value = value;
    }

    public StepType getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
