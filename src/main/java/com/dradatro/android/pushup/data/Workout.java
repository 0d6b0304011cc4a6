/*
 * Mutable record filled through its setters and written by DataManager.saveWorkout as one workout
 * row, with every field read there. workoutType must be set before saving, because saveWorkout
 * calls name() on it.
 */
package com.dradatro.android.pushup.data;

import com.dradatro.android.pushup.model.WorkoutType;

/**
 * A done workout of a training day, as the day chooser records it for the day before the chosen
 * one.
 */
public class Workout {
    private int trainingPlanId;
    private WorkoutType workoutType;
    private long timestamp;
    private long userId;
    /**
     * When taken from VoiceFeedbackUtils.getTimeZoneOffset this is the offset from UTC in
     * milliseconds, stored unchanged.
     */
    private long timeZoneOffset;

    public int getTrainingPlanId() {
        return trainingPlanId;
    }

    public void setTrainingPlanId(int trainingPlanId) {
        this.trainingPlanId = trainingPlanId;
    }

    public WorkoutType getWorkoutType() {
        return workoutType;
    }

    public void setWorkoutType(WorkoutType workoutType) {
        this.workoutType = workoutType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public void setTimeZoneOffset(long timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }
}
