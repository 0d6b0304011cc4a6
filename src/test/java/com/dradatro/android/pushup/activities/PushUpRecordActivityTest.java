/*
 * Drives the record screen through counter taps and the main looper's clock, using the helpers of
 * PushUpTrainingActivityTest, then checks what reached the workout database and which screens were
 * started. The pro run expects a pause after seven seconds without a tap, a three-second countdown
 * back into counting, and a saved session with its steps. The lite run expects nothing saved and
 * GoProActivity to be started instead.
 */
package com.dradatro.android.pushup.activities;

import static com.dradatro.android.pushup.activities.PushUpTrainingActivityTest.idle;
import static com.dradatro.android.pushup.activities.PushUpTrainingActivityTest.query;
import static com.dradatro.android.pushup.activities.PushUpTrainingActivityTest.startedActivities;
import static com.dradatro.android.pushup.activities.PushUpTrainingActivityTest.tap;
import static com.dradatro.android.pushup.activities.PushUpTrainingActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradatro.android.situp.pro.ProConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushUpRecordActivityTest
{
    @Test
    public void countsUpPausesAfter7sGoesOnAfterTheCountdownAndSaves()
    {
        ProConfig.getInstance().setPro(true);
        PushUpRecordActivity activity = Robolectric.buildActivity(PushUpRecordActivity.class).setup().get();
        tap(activity, 3);
        assertEquals("3", text(activity.counterText));

        // Seven seconds without a tap end the set: counting stops and the screen waits for a tap.
        idle(7000);
        assertFalse(activity.running);
        assertEquals("TAP TO CONTINUE", text(activity.subText));
        assertEquals(3, activity.setsContainer.getChildCount());
        // a tap starts the countdown, which starts the next set
        tap(activity, 1);
        assertEquals("3", text(activity.counterText));
        // The countdown shows 3 right after the tap and 1 two seconds later; after the third
        // second the next set runs with the counter back at 0.
        idle(2000);
        assertEquals("1", text(activity.counterText));
        idle(1000);
        assertTrue(activity.running);
        assertEquals("0", text(activity.counterText));

        tap(activity, 2);
        activity.onDoneClick(null);

        // A total of 5 is the 3 and 2 repetitions of the two sets, the best set is 3, and the
        // pause between them is stored as step 2.
        assertEquals("[5,3]", query("SELECT total, best_set FROM session").toString());
        assertEquals("[1,SET, 2,PAUSE, 3,SET]", query("SELECT number, type FROM step ORDER BY number").toString());
        // The sharing screen is started with newRecord true, and it is the only screen started.
        assertEquals("[.activities.SocialSharingActivity:true]",
            startedActivities().toString().replace("com.dradatro.android.pushup", ""));
    }

    @Test
    public void theLiteVersionSavesNothingAndOffersPro()
    {
        // ProConfig is not set to pro in this test.
        PushUpRecordActivity activity = Robolectric.buildActivity(PushUpRecordActivity.class).setup().get();
        tap(activity, 2);
        // a pause, ended by a tap after the countdown, is not logged either
        idle(7000);
        tap(activity, 1);
        idle(3000);
        assertTrue(activity.running);
        activity.onDoneClick(null);

        assertTrue(activity.isFinishing());
        // UNION ALL gives one count per table, so "[0, 0]" means that neither a session nor a step
        // was written.
        assertEquals("[0, 0]", query("SELECT COUNT(*) FROM session UNION ALL SELECT COUNT(*) FROM step").toString());
        assertEquals("[.activities.GoProActivity:false]",
            startedActivities().toString().replace("com.dradatro.android.pushup", ""));
    }
}
