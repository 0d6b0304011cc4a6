/*
 * Four observables, each stored under its own key, hold the reminder settings. All three flags
 * start off, and the reminder time starts at 18:00.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.viewmodel.Observable;

import java.util.Calendar;

/**
 * Training reminder settings: on or off, time of day, vibration and calendar entry.
 */
public class NotificationSettings {
    public final Observable<Boolean> notificationEnabled = new Observable<Boolean>("notification_enabled", false);
    public final Observable<Calendar> notificationTime = new Observable<Calendar>("notification_time", defaultTime());
    public final Observable<Boolean> notificationVibration = new Observable<Boolean>("notification_vibration", false);
    public final Observable<Boolean> notificationCalendarEntry = new Observable<Boolean>("notification_calendar_entry", false);

    /**
     * Built anew for each instance from the current moment. Only the hour and minute are set, so
     * the date, seconds and milliseconds are those of the moment the settings object was created.
     */
    private static Calendar defaultTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        return calendar;
    }
}
