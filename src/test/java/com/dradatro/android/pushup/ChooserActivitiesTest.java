/*
 * Robolectric tests of the stage chooser and the training-day chooser. Each test builds the
 * activity and clicks rows found by view id. It then checks the current stage and plan kept by
 * DataManager, the workout table of the dradatroPushUp database and the next started activity.
 * Rows are found by child position inside the level containers, so dayRow depends on the exact
 * order of those children.
 */
package com.dradatro.android.pushup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.activities.StageChooseActivity;
import com.dradatro.android.pushup.activities.TrainingDayChooseActivity;
import com.dradatro.android.pushup.model.DataManager;
import com.dradatro.android.situp.pro.ProConfig;
import com.dradatro.android.situp.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChooserActivitiesTest {

    /**
     * The DataManager of the Robolectric application, looked up anew at each call.
     */
    private static DataManager store() {
        return DataManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** the row of a stage's day in the day chooser (rows sit between separators) */
    private static View dayRow(TrainingDayChooseActivity activity, int stage, int day) {
        ViewGroup levels = (ViewGroup) activity.findViewById(R.id.training_day_choose_ll_levels);
        // Levels are kept in stage order, so stage 1 is child 0.
        ViewGroup days = (ViewGroup) levels.getChildAt(stage - 1).findViewById(R.id.training_day_choose_level_item_ll_days);
        // Day rows alternate with separators, starting with a separator, so day d is child 2d - 1:
        // day 1 is at index 1 and day 3 at index 5.
        return days.getChildAt(2 * day - 1);
    }

    private static void assertStarted(Activity activity, Class<?> expected) {
        // Takes the next started activity off the queue and compares it by class name.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    @Test
    public void stageChooserListsStagesAndLocksTheOthersInLite() {
        StageChooseActivity activity = Robolectric.buildActivity(StageChooseActivity.class).setup().get();
        ViewGroup levels = (ViewGroup) activity.findViewById(R.id.stage_choose_ll_levels);

        // Three stages in lite: the first is open, while the second shows the PRO ribbon and a
        // faded level number.
        assertEquals(3, levels.getChildCount());
        View first = levels.getChildAt(0);
        View second = levels.getChildAt(1);
        assertEquals("01", text(first, R.id.stage_choose_item_txt_level));
        assertEquals("BEGINNER", text(first, R.id.stage_choose_item_txt_level_name));
        assertEquals("ADVANCED", text(second, R.id.stage_choose_item_txt_level_name));
        assertEquals(View.GONE, first.findViewById(R.id.stage_choose_item_img_ribbon_pro).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.stage_choose_item_img_ribbon_pro).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.black_transparent),
                ((TextView) second.findViewById(R.id.stage_choose_item_txt_level)).getCurrentTextColor());

        // a locked stage leads to the store, an open one becomes current
        second.performClick();
        // The locked stage opens the store with ACTION_VIEW and leaves the current stage at 1.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(1, store().getCurrentStageId());
    }

    @Test
    public void choosingAStageInProStartsItsFirstDay() {
        // Pro opens every stage. Progress starts at stage 1, day 3, so the switch is visible.
        ProConfig.getInstance().setPro(true);
        store().setTrainingProgress(1, 1, 3);
        StageChooseActivity activity = Robolectric.buildActivity(StageChooseActivity.class).setup().get();

        ((ViewGroup) activity.findViewById(R.id.stage_choose_ll_levels)).getChildAt(1).performClick();

        // Choosing stage 2 makes it current with training plan 5, then hands over to MainActivity
        // and finishes the chooser.
        assertEquals(2, store().getCurrentStageId());
        assertEquals(5, store().getCurrentTrainingPlan().getId());
        assertStarted(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dayChooserListsDaysAndMarksTheCurrentOne() {
        // Progress at day 2 of stage 1, the row that must carry the me ribbon.
        store().setTrainingProgress(1, 1, 2);
        TrainingDayChooseActivity activity = Robolectric.buildActivity(TrainingDayChooseActivity.class).setup().get();

        View day1 = dayRow(activity, 1, 1);
        assertEquals("Day 1", text(day1, R.id.training_day_choose_day_item_txt_day));
        // The sets are joined in order with spaced dashes, five numbers for day 1.
        assertEquals("6 - 8 - 5 - 5 - 7", text(day1, R.id.training_day_choose_day_item_txt_sets));
        assertEquals(View.GONE, day1.findViewById(R.id.training_day_choose_day_item_img_ribbon_me).getVisibility());
        assertEquals(View.VISIBLE,
                dayRow(activity, 1, 2).findViewById(R.id.training_day_choose_day_item_img_ribbon_me).getVisibility());
        // the lite app masks the sets of the other stages
        assertEquals("? - ? - ? - ? - ?", text(dayRow(activity, 2, 1), R.id.training_day_choose_day_item_txt_sets));
    }

    @Test
    public void choosingDayThreeRecordsDayTwoBackDated() {
        TrainingDayChooseActivity activity = Robolectric.buildActivity(TrainingDayChooseActivity.class).setup().get();

        dayRow(activity, 1, 3).findViewById(R.id.training_day_choose_day_item_ll_item).performClick();

        // With default progress, picking day 3 stores plan 3 and records exactly one TRAINING
        // workout for plan 2, back-dated by plan 2's day offset.
        assertEquals(3, store().getCurrentTrainingPlan().getId());
        Cursor workouts = workouts();
        assertTrue(workouts.moveToFirst());
        assertEquals(2, workouts.getInt(0));
        assertEquals("TRAINING", workouts.getString(1));
        // toDays truncates, so the added minute keeps a timestamp lying just under whole days back
        // from counting one day less: 2 days minus 5 s, plus 60 s, gives 2.
        long daysAgo = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - workouts.getLong(2) + 60000);
        assertEquals(store().getTrainingPlanById(2).getDaysOffset(), daysAgo);
        assertFalse(workouts.moveToNext());
        assertStarted(activity, MainActivity.class);
    }

    @Test
    public void choosingPlanOneStoresItAndRecordsNothing() {
        // Even from day 3, picking day 1 stores plan 1 and writes no workout.
        store().setTrainingProgress(1, 1, 3);
        TrainingDayChooseActivity activity = Robolectric.buildActivity(TrainingDayChooseActivity.class).setup().get();

        dayRow(activity, 1, 1).findViewById(R.id.training_day_choose_day_item_ll_item).performClick();

        assertEquals(1, store().getCurrentTrainingPlan().getId());
        assertEquals(0, workouts().getCount());
        assertStarted(activity, MainActivity.class);
    }

    @Test
    public void goProMenuEntryShowsInLiteAndOpensTheStore() {
        TrainingDayChooseActivity activity = Robolectric.buildActivity(TrainingDayChooseActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(activity);
        // Builds the options menu into a RoboMenu so its items can be checked and selected
        // directly.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);

        assertTrue(menu.findItem(R.id.menu_training_day_choose_gopro).isVisible());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.menu_training_day_choose_gopro));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // In lite the item is visible and opens the same link ProConfig returns.
        assertEquals(ProConfig.getInstance().getGoProLink(), intent.getDataString());
    }

    private static Cursor workouts() {
        // Opens the app's database file read-only by name. The columns come back as plan id, type
        // and timestamp, matching the getInt, getString and getLong indices used above.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("dradatroPushUp").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        return db.rawQuery("SELECT training_plan_id, workout_type, timestamp FROM workout", null);
    }
}
