/*
 * Immutable training day built by DataManager.readTrainingPlans, holding its steps in the order of
 * their number column. Both description methods go through describe, which walks the steps and
 * keeps only SET steps, so pauses never appear in either text.
 */
package com.dradatro.android.pushup.data;

import com.dradatro.android.pushup.model.StepType;

import java.util.List;

/**
 * One training day of a stage: its alternating sets and pauses, the days it lies after the
 * previous day (days offset) and the rest days that follow it.
 */
public class TrainingPlan {
    private final int id;
    private final int stageId;
    private final int day;
    private final int daysOffset;
    private final int restDays;
    /**
     * Steps in order; in the seeded data SET and PAUSE alternate, starting and ending with a set.
     * The given list is stored as it is, not copied.
     */
    private final List<TrainingSet> sets;

    public TrainingPlan(int id, int stageId, int day, int daysOffset, int restDays, List<TrainingSet> sets) {
        this.id = id;
        this.stageId = stageId;
        this.day = day;
        this.daysOffset = daysOffset;
        this.restDays = restDays;
        this.sets = sets;
    }

    public int getId() {
        return id;
    }

    public int getStageId() {
        return stageId;
    }

    /**
     * The level of a day is its stage.
     */
    public int getLevelId() {
        return stageId;
    }

    public int getDay() {
        return day;
    }

    public int getDaysOffset() {
        return daysOffset;
    }

    public int getRestDays() {
        return restDays;
    }

    public List<TrainingSet> getSets() {
        return sets;
    }

    /**
     * The push-ups of each set, e.g. "10 - 12 - 8 - 8 - 10".
     */
    public String getSetsDescription() {
        return describe(false);
    }

    /**
     * The sets of a day the lite app does not offer, with the numbers masked: "? - ? - ? - ? - ?".
     */
    public String getLockedSetsDescription() {
        return describe(true);
    }

    /**
     * Writes one entry per SET step and puts " - " before every entry except the first. For the
     * seeded first day (sets 6, 8, 5, 5, 7 with pauses between them) the unmasked result is "6 - 8
     * - 5 - 5 - 7". A day without SET steps gives an empty string.
     */
    private String describe(boolean masked) {
        StringBuilder description = new StringBuilder();
        for (TrainingSet set : sets) {
            if (set.getType() == StepType.SET) {
                if (description.length() > 0) {
                    description.append(" - ");
                }
                description.append(masked ? "?" : String.valueOf(set.getValue()));
            }
        }
        return description.toString();
    }
}
