/*
 * Holds the training-screen tests and the helpers that the record-screen test imports: tapping the
 * counter, advancing the main looper's clock, reading the workout database and draining the
 * started activities. The tests play day 1 of the plan and check its pauses, the saved session and
 * steps, and the move to day 2. They also check the voice clips heard through a really bound
 * service, saving on an exit mid-set, and the reminder alarm, notification and calendar entries
 * scheduled after the day.
 */
package com.dradatro.android.pushup.activities;

import static com.dradatro.android.pushup.voice.VoiceFeedbackServiceTest.handledClips;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.model.DataManager;
import com.dradatro.android.pushup.viewmodel.NotificationSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.situp.pro.ProConfig;
import com.dradatro.android.situp.pro.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushUpTrainingActivityTest
{
    /**
     * The repetition targets of day 1's five sets in plan order; they sum to 31, and playDay1's
     * extra taps go on top of that.
     */
    private static final int[] DAY_1 = { 6, 8, 5, 5, 7 };

    static void idle(long millis)
    {
        // idleFor moves the paused main looper's clock forward and runs every task due by then;
        // idle(0) runs only what is already due, such as work posted by clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void tap(PushUpActivity activity, int times)
    {
        // Each click on the counter text counts one repetition.
        for (int i = 0; i < times; i++)
        {
            activity.counterText.performClick();
        }
    }

    static String text(TextView view)
    {
        return view.getText().toString();
    }

    /** Rows of a query on the workout database, each row's columns joined by ",". */
    static List<String> query(String sql)
    {
        Application app = RuntimeEnvironment.getApplication();
        // A separate read-only connection is opened by path on each call and closed before
        // returning.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(DataManager.DB_NAME).getPath(), null,
            SQLiteDatabase.OPEN_READONLY);
        List<String> rows = new ArrayList<String>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext())
        {
            // Every column is read as text and joined with ","; List.toString then separates rows
            // with ", ", which is why expected values look like "[1,SET, 2,PAUSE]".
            StringBuilder row = new StringBuilder(cursor.getString(0));
            for (int i = 1; i < cursor.getColumnCount(); i++)
            {
                // A NULL column after the first is appended as the text "null", which callers
                // strip with replace.
                row.append(',').append(cursor.getString(i));
            }
            rows.add(row.toString());
        }
        cursor.close();
        db.close();
        return rows;
    }

    static List<String> startedActivities()
    {
        List<String> started = new ArrayList<String>();
        Intent intent;
        // Pops each intent the application recorded as started, so a call empties the queue and a
        // later call does not repeat earlier entries.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
        {
            // Each entry is the component's short class name plus the newRecord extra, which is
            // false when absent; callers strip the package prefix before comparing.
            started.add(intent.getComponent().getShortClassName() + ":" + intent.getBooleanExtra("newRecord", false));
        }
        return started;
    }

    /** Plays the sets of day 1, skipping the pauses; the last set gets extra repetitions. */
    private static void playDay1(PushUpTrainingActivity activity, int extra)
    {
        // For every set but the last: tap its target, wait 500 ms for the pause to begin, press
        // the second button-panel child to skip the pause, and run the posted work.
        for (int i = 0; i < DAY_1.length - 1; i++)
        {
            tap(activity, DAY_1[i]);
            idle(500);
            activity.buttonPanel.getChildAt(1).performClick();
            idle(0);
        }
        // The last set gets its target plus extra taps before Done; the 500 ms wait lets the save
        // and the screen changes run.
        tap(activity, DAY_1[DAY_1.length - 1] + extra);
        activity.onDoneClick(null);
        idle(500);
    }

    @Test
    public void day1CountsDownPausesAndEndsInASavedSessionAndDay2()
    {
        ProConfig.getInstance().setPro(true);
        PushUpTrainingActivity activity = Robolectric.buildActivity(PushUpTrainingActivity.class).setup().get();

        // set, arrow, set, ...
        assertEquals(9, activity.setsContainer.getChildCount());
        for (int i = 0; i < DAY_1.length; i++)
        {
            // Even children hold the set targets, and the odd children between them are the
            // arrows.
            assertEquals(String.valueOf(DAY_1[i]), text((TextView) activity.setsContainer.getChildAt(2 * i)));
        }
        // Four taps on the first set's 6 leave the counter at 2, because it counts down the
        // remaining repetitions.
        tap(activity, 4);
        assertEquals("2", text(activity.counterText));
        tap(activity, 2);
        // The last two taps reach 0, and 500 ms later the pause is shown.
        idle(500);

        assertEquals("PAUSE", text(activity.subText));
        idle(1000);
        // One more second into the pause, its counter reads 59.
        assertEquals("59", text(activity.counterText));
        Button skip = (Button) activity.buttonPanel.getChildAt(1);
        assertEquals("SKIP PAUSE", skip.getText().toString());
        skip.performClick();
        idle(0);
        // Skipping shows the second set's target of 8, and the panel is back to a single button
        // once the skip button is removed.
        assertEquals("8", text(activity.counterText));
        assertEquals(1, activity.buttonPanel.getChildCount());

        // Starts at set index 1 because the first set was played above; the last set is played
        // separately below.
        for (int i = 1; i < DAY_1.length - 1; i++)
        {
            tap(activity, DAY_1[i]);
            idle(500);
            activity.buttonPanel.getChildAt(1).performClick();
            idle(0);
        }
        // the last set counts down to 0, then up past its target
        tap(activity, 7 + 3);
        // With 10 taps on a target of 7, the finish view is shown and the counter shows the 10
        // done.
        assertEquals(View.VISIBLE, activity.finishView.getVisibility());
        assertEquals("10", text(activity.counterText));
        activity.onDoneClick(null);
        idle(500);

        assertTrue(activity.isFinishing());
        // calories of all 34 repetitions, the last set's included
        assertEquals("[34,10,14]", query("SELECT total, best_set, calories FROM session").toString());
        // The CASE gives NULL for pauses, which query writes as ",null" and replace removes; the
        // sets 6, 8, 5, 5 and 10 sum to the total of 34, with 10 as the best set.
        assertEquals("[1,SET,6, 2,PAUSE, 3,SET,8, 4,PAUSE, 5,SET,5, 6,PAUSE, 7,SET,5, 8,PAUSE, 9,SET,10]",
            query("SELECT number, type, CASE type WHEN 'SET' THEN value END FROM step ORDER BY number").toString()
                .replace(",null", ""));
        // Saving the day moves the current plan on to day 2.
        assertEquals(2, DataManager.getInstance(activity).getCurrentTrainingPlan().getDay());
        // the last started comes first: sharing, with the main screen below it
        assertEquals("[.activities.SocialSharingActivity:true, .activities.MainActivity:false]",
            startedActivities().toString().replace("com.dradatro.android.pushup", ""));
    }

    @Test
    public void theVoiceFeedbackHearsTheStartOfATrainingOpenedFromTheMainScreen() throws Exception
    {
        // The usage dialog is marked viewed first; the intent the training button then starts is
        // used to build the training screen.
        DataManager.getInstance(RuntimeEnvironment.getApplication()).setUsageDialogViewed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_btn_training).performClick();
        Intent training = shadowOf(main).getNextStartedActivity();
        // bound services are created, bound and connected as Android does it, in posted steps
        System.setProperty("robolectric.bindRealServices", "true");
        try
        {
            ActivityController<PushUpTrainingActivity> controller =
                Robolectric.buildActivity(PushUpTrainingActivity.class, training).setup();

            // Four clips in order: get ready, then the first set's 6, push-ups and to go.
            assertEquals(List.of("audio/en1/getReady.mp3", "audio/en1/6.mp3", "audio/en1/pushups.mp3",
                "audio/en1/toGo1.mp3"), handledClips(4));
            controller.destroy();
            idle(0);
            // Once the screen is destroyed and the posted work has run, nothing on the default
            // EventBus subscribes to GetReadyEvent any more.
            assertFalse(EventBus.getDefault().hasSubscriberForEvent(GetReadyEvent.class));
        }
        finally
        {
            // The property is cleared in finally so that later tests in the same JVM do not bind
            // real services.
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    @Test
    public void exitMidSetSavesTheRepetitionsDone()
    {
        PushUpTrainingActivity activity = Robolectric.buildActivity(PushUpTrainingActivity.class).setup().get();
        // Two repetitions into the first set, whose target is 6.
        tap(activity, 2);

        activity.onBackPressed();
        // Back asks for confirmation, and its negative button is what leaves the screen here.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);

        assertTrue(activity.isFinishing());
        // Only the set in progress is stored, as step 1 with its 2 repetitions, and no pause step
        // is written.
        assertEquals("[1,SET,2]", query("SELECT number, type, value FROM step").toString());
        assertEquals("[.activities.MainActivity:false]",
            startedActivities().toString().replace("com.dradatro.android.pushup", ""));
    }

    @Test
    public void theReminderIsSetAfterTheRestDaysWithACalendarEntry()
    {
        ProConfig.getInstance().setPro(true);
        Application app = RuntimeEnvironment.getApplication();
        NotificationSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings();
        // Reminders are switched on, with a calendar entry, at 7:30.
        settings.notificationEnabled.set(true);
        settings.notificationCalendarEntry.set(true);
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 7);
        time.set(Calendar.MINUTE, 30);
        settings.notificationTime.set(time);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // The Calendars query gets a cursor that has a first row and answers 3 for any long
        // column, so the event must name calendar id 3; close is overridden to do nothing.
        resolver.setCursor(CalendarContract.Calendars.CONTENT_URI, new BaseCursor()
        {
            @Override
            public boolean moveToFirst()
            {
                return true;
            }

            @Override
            public long getLong(int column)
            {
                return 3L;
            }

            @Override
            public void close()
            {
            }
        });

        // Playing day 1 with no extra taps saves the day, which is what schedules the reminder.
        playDay1(Robolectric.buildActivity(PushUpTrainingActivity.class).setup().get(), 0);

        // day 1 is followed by one rest day
        Calendar expected = Calendar.getInstance();
        // The expected trigger is today at 7:30:00.000 plus one day.
        expected.set(Calendar.HOUR_OF_DAY, 7);
        expected.set(Calendar.MINUTE, 30);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        expected.add(Calendar.DAY_OF_MONTH, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(expected.getTimeInMillis(), alarm.getTriggerAtMs());
        // Firing the alarm and running the posted work must post the reminder notification with
        // two actions.
        alarms.fireAlarm(alarm);
        idle(0);
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
            .getAllNotifications().get(0);
        assertEquals("Time for your push-up training", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(2, reminder.actions.length);
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        // Two inserts: the event comes first, then its reminder in Reminders.
        assertEquals(2, inserts.size());
        assertEquals(CalendarContract.Events.CONTENT_URI, inserts.get(0).getUri());
        assertEquals(3L, inserts.get(0).getContentValues().getAsLong(CalendarContract.Events.CALENDAR_ID).longValue());
        assertEquals("Time for your push-up training",
            inserts.get(0).getContentValues().getAsString(CalendarContract.Events.TITLE));
        assertEquals(CalendarContract.Reminders.CONTENT_URI, inserts.get(1).getUri());
    }
}
