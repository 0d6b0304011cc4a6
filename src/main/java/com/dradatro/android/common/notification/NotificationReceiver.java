/*
 * Turns an alarm broadcast into a notification: title, text, target activities and sound or
 * vibration all come from extras that NotificationScheduler puts on the intent. On Android 8 and
 * later it registers the reminder channel before building. It then adds optional action buttons
 * for the training and record screens and posts under a fixed id.
 */
package com.dradatro.android.common.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dradatro.android.situp.pro.R;

/**
 * Posts the reminder that NotificationScheduler set an alarm for.
 */
public class NotificationReceiver extends BroadcastReceiver
{
    /**
     * With a fixed id, each new reminder replaces any earlier one still shown.
     */
    static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "reminder";

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent)
    {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Registering an existing channel id again does not create a second channel, so this
            // can run on every broadcast.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        }
        else
        {
            builder = new Notification.Builder(context);
        }
        // Auto-cancel removes the notification once its content is tapped.
        builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(intent.getStringExtra(NotificationScheduler.EXTRA_TITLE))
            .setContentText(intent.getStringExtra(NotificationScheduler.EXTRA_TEXT))
            .setAutoCancel(true)
            .setContentIntent(activityIntent(context, intent.getStringExtra(NotificationScheduler.EXTRA_ACTIVITY), 0));
        // The defaults are bit flags combined with OR. With both extras true the notification uses
        // default sound and vibration together; with neither it uses no defaults.
        int defaults = 0;
        if (intent.getBooleanExtra(NotificationScheduler.EXTRA_SOUND, false))
        {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (intent.getBooleanExtra(NotificationScheduler.EXTRA_VIBRATION, false))
        {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        builder.setDefaults(defaults);
        String training = intent.getStringExtra(NotificationScheduler.EXTRA_TRAINING_ACTIVITY);
        // Each action appears only when its activity extra is present.
        if (training != null)
        {
            builder.addAction(0, context.getString(R.string.main_training), activityIntent(context, training, 1));
        }
        String record = intent.getStringExtra(NotificationScheduler.EXTRA_RECORD_ACTIVITY);
        if (record != null)
        {
            builder.addAction(0, context.getString(R.string.main_record), activityIntent(context, record, 2));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private static PendingIntent activityIntent(Context context, String activity, int requestCode)
    {
        // NEW_TASK is needed because the activity is started from outside any activity.
        Intent intent = new Intent().setClassName(context, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The distinct request codes 0, 1 and 2 keep the three pending intents apart even when two
        // name the same activity. FLAG_IMMUTABLE stops whoever sends the pending intent from
        // changing it.
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
