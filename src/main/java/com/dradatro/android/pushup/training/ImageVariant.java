/*
 * Each constant's suffix is appended to a stage's image column: for stage_beginner, STAGE_CHOOSE
 * gives "stage_beginner" and DAY_CHOOSE gives "stage_beginner_small".
 */
package com.dradatro.android.pushup.training;

/**
 * Where a stage image is shown; each variant names its own drawable (see DataManager.getImageName).
 */
public enum ImageVariant {
    STAGE_CHOOSE(""), STAGE_CHOOSE_INACTIVE("_inactive"), DAY_CHOOSE("_small");

    /** appended to the stage's image name */
    public final String suffix;

    ImageVariant(String suffix) {
        this.suffix = suffix;
    }
}
