/*
 * The id persists as a long under its key and reads back as 0 until first set.
 */
package com.dradatro.android.common.viewmodel;

/**
 * The user's settings: the user id (0 while nobody is registered).
 */
public class UserSettings {
    public final Observable<Long> id = new Observable<Long>("user_id", 0L);
}
