package com.dradatro.android.pushup.viewmodel;

/**
 * View model of the workout history.
 */
public class HistoryViewModel {
}
