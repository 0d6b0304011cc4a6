/*
 * Holds the row id returned by DataManager.startSession, to pass later to updateSession and
 * addStep.
 */
package com.dradatro.android.pushup.data;

/**
 * A started workout session, known by its row id.
 */
public class Session {
    private final long id;

    public Session(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
