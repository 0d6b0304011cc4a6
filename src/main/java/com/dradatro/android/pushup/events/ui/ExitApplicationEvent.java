package com.dradatro.android.pushup.events.ui;

/**
 * The user asked to leave the app.
 */
public class ExitApplicationEvent {
}
