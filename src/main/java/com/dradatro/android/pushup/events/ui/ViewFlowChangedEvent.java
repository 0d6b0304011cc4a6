package com.dradatro.android.pushup.events.ui;

/**
 * The flow of screens changed, e.g. a new training day was chosen.
 */
public class ViewFlowChangedEvent {
}
