/*
 * Immutable value built by DataManager.readStages from one stage row; dayCount is not a column but
 * is counted from that stage's training_plan rows by a subquery.
 */
package com.dradatro.android.pushup.data;

/**
 * A stage of a training plan (shown as "level" in the day chooser) with its number, name and
 * number of training days.
 */
public class Stage {
    private final int id;
    /**
     * Order within the plan, distinct from id: getStages sorts by it and
     * VoiceFeedbackUtils.isLevelAvailable compares it with 1.
     */
    private final int number;
    private final String name;
    private final int dayCount;

    public Stage(int id, int number, String name, int dayCount) {
        this.id = id;
        this.number = number;
        this.name = name;
        this.dayCount = dayCount;
    }

    public int getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public int getDayCount() {
        return dayCount;
    }
}
