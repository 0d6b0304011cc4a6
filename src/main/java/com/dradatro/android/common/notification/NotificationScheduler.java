/*
 * Collects the reminder's settings as extras on one Intent aimed at NotificationReceiver, then
 * hands that Intent to AlarmManager as a broadcast PendingIntent. Every setter writes into the
 * same Intent, so they must all run before schedule, and calling a setter again overwrites its
 * extra.
 */
package com.dradatro.android.common.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Schedules a reminder notification: an alarm at the given time whose receiver,
 * NotificationReceiver, posts the notification with its title, text, sound and vibration. Tapping
 * it opens the content activity; its two actions open the training and the record workout.
 */
public class NotificationScheduler
{
    /**
     * Package-private so the receiver in this package reads the extras under the same names.
     */
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_TEXT = "text";
    static final String EXTRA_ACTIVITY = "activity";
    static final String EXTRA_TRAINING_ACTIVITY = "trainingActivity";
    static final String EXTRA_RECORD_ACTIVITY = "recordActivity";
    static final String EXTRA_SOUND = "sound";
    static final String EXTRA_VIBRATION = "vibration";

    private final Context context;
    private final Intent intent;

    public NotificationScheduler(Context context)
    {
        this.context = context;
        this.intent = new Intent(context, NotificationReceiver.class);
    }

    public void setContent(String title, String text, Class<?> activity)
    {
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TEXT, text);
        // Only the class name is stored, because an Intent extra cannot hold a Class; a null
        // activity throws NullPointerException here.
        intent.putExtra(EXTRA_ACTIVITY, activity.getName());
    }

    public void enableSound()
    {
        intent.putExtra(EXTRA_SOUND, true);
    }

    public void enableVibration()
    {
        intent.putExtra(EXTRA_VIBRATION, true);
    }

    public void setTrainingActivity(Class<?> activity)
    {
        intent.putExtra(EXTRA_TRAINING_ACTIVITY, activity.getName());
    }

    public void setRecordActivity(Class<?> activity)
    {
        intent.putExtra(EXTRA_RECORD_ACTIVITY, activity.getName());
    }

    /**
     * Sets the alarm for the given time (milliseconds since the epoch), replacing an earlier one.
     */
    public void schedule(long time)
    {
        // Request code 0 and the same receiver Intent yield the same PendingIntent every time, so
        // FLAG_UPDATE_CURRENT swaps in the new extras and set replaces the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP reads time as wall-clock milliseconds and wakes the device when the alarm is
        // due.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }
}
