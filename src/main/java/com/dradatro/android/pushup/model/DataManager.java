/*
 * Single access point to the app's database and one preference flag. getInstance keeps one store
 * per application context. DatabaseHelper creates every table and seeds the plan on first use.
 * Reads go through queryInt for single numbers and through readStages and readTrainingPlans, which
 * turn rows into data objects; readTrainingPlans loads each day's steps with a second query. The
 * progress table holds one row with _id 1, which setTrainingProgress replaces. Sessions are
 * created by startSession, given their steps by addStep and completed by updateSession.
 */
package com.dradatro.android.pushup.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.data.Stage;
import com.dradatro.android.pushup.data.TrainingPlan;
import com.dradatro.android.pushup.data.TrainingSet;
import com.dradatro.android.pushup.data.Workout;
import com.dradatro.android.pushup.training.ImageVariant;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The training store: the plan data shipped with the app (one plan of stages, each with training
 * days of alternating sets and pauses), the progress (current plan, stage and day), sessions with
 * their steps, saved workouts and the usage dialog flag. Everything but the flag lives in the
 * SQLite database "dradatroPushUp".
 * <p>
 * A "stage" without "Id" (getCurrentStage, getStages, setCurrentTrainingPlan) is the plan whose
 * stages are listed; a "level" is a stage of it.
 */
public class DataManager {
    /**
     * Also the database file name that DatabaseHelper passes to SQLiteOpenHelper.
     */
    public static final String DB_NAME = "dradatroPushUp";
    /**
     * Key of a boolean in the default shared preferences, not in the database.
     */
    private static final String USAGE_DIALOG_VIEWED = "usageDialogViewed";

    /**
     * Read and replaced only inside the synchronized getInstance.
     */
    private static DataManager instance;

    private final Context context;
    private final DatabaseHelper helper;

    private DataManager(Context context) {
        this.context = context;
        this.helper = new DatabaseHelper(context);
    }

    /**
     * The store of the running application; rebuilt when the application changes.
     */
    public static synchronized DataManager getInstance(Context context) {
        // The application context is stored, so the singleton never holds an activity. It is
        // compared by identity, so the store is rebuilt only for a different application context,
        // and the old helper is closed first to release its database.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            if (instance != null) {
                instance.helper.close();
            }
            instance = new DataManager(appContext);
        }
        return instance;
    }

    /********************** plan data **********************/

    public int getStageCount(long planId) {
        // Counts the plan's stage rows; queryInt would give 0 for no row, but COUNT always returns
        // one.
        return queryInt("SELECT COUNT(*) FROM stage WHERE plan_id = ?", String.valueOf(planId));
    }

    public int getDayCount(int stageId) {
        // Each training_plan row is one day, so for the same stage this equals Stage.getDayCount:
        // 4 for every seeded stage.
        return queryInt("SELECT COUNT(*) FROM training_plan WHERE stage_id = ?", String.valueOf(stageId));
    }

    /**
     * The stages of the given plan, by number.
     */
    public List<Stage> getStages(int planId) {
        // readStages appends this text after WHERE, so the ORDER BY travels inside the where
        // string.
        return readStages("plan_id = ? ORDER BY number", String.valueOf(planId));
    }

    public Stage getStage(int id) {
        List<Stage> stages = readStages("_id = ?", String.valueOf(id));
        // An unknown id gives null instead of an exception.
        return stages.isEmpty() ? null : stages.get(0);
    }

    /**
     * The drawable name of a stage's image in the given variant, e.g. "stage_beginner_small".
     */
    public String getImageName(int stageId, ImageVariant variant) {
        // Joins the stored image name with the variant's suffix: stage 2 with
        // STAGE_CHOOSE_INACTIVE gives "stage_advanced_inactive". An unknown stage gives null.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT image FROM stage WHERE _id = ?",
                new String[] { String.valueOf(stageId) });
        try {
            return cursor.moveToFirst() ? cursor.getString(0) + variant.suffix : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The training days of a stage (level), by day.
     */
    public List<TrainingPlan> getTrainingPlans(int stageId) {
        return readTrainingPlans("stage_id = ? ORDER BY day", String.valueOf(stageId));
    }

    public TrainingPlan getTrainingPlanById(int id) {
        // null when no day has that id.
        return first(readTrainingPlans("_id = ?", String.valueOf(id)));
    }

    /**
     * The given day of a level, or null if the level has no such day.
     */
    public TrainingPlan getTrainingPlan(int levelId, int day) {
        // Days are numbered from 1 within each stage, so day 0 or day 5 of a seeded stage gives
        // null.
        return first(readTrainingPlans("stage_id = ? AND day = ?", String.valueOf(levelId), String.valueOf(day)));
    }

    /********************** progress **********************/

    public long getCurrentPlanId() {
        // onCreate seeds the progress row with plan 1, so this returns 1 on a fresh install.
        return queryInt("SELECT plan_id FROM progress");
    }

    /**
     * The plan whose stages the choosers list.
     */
    public int getCurrentStage() {
        // Narrowed to int because the stage list queries take int plan ids.
        return (int) getCurrentPlanId();
    }

    public int getCurrentStageId() {
        return queryInt("SELECT stage_id FROM progress");
    }

    /**
     * The stage (level) of the current day.
     */
    public int getCurrentLevelId() {
        return getCurrentStageId();
    }

    /**
     * The current training day, or null if the progress lies past the stage's last day.
     */
    public TrainingPlan getCurrentTrainingPlan() {
        // Combines the stored stage with the stored day. After setTrainingProgress(1, 1, 5) no day
        // 5 exists, so the result is null.
        return getTrainingPlan(getCurrentStageId(), queryInt("SELECT day FROM progress"));
    }

    public void setTrainingProgress(long planId, int stageId, int day) {
        ContentValues values = new ContentValues();
        // Fixing _id at 1 makes replace overwrite the one progress row instead of adding a second,
        // so every SELECT on progress reads the same row.
        values.put("_id", 1);
        values.put("plan_id", planId);
        values.put("stage_id", stageId);
        values.put("day", day);
        helper.getWritableDatabase().replace("progress", null, values);
    }

    public void setCurrentTrainingPlan(int stage, int levelId, int day) {
        setTrainingProgress(stage, levelId, day);
    }

    /**
     * Puts the progress back to the first day of the current plan's first stage.
     */
    public void resetTrainingProgress() {
        long planId = getCurrentPlanId();
        // Takes the first stage by number, since getStages sorts that way. A plan without stages
        // makes get(0) throw IndexOutOfBoundsException.
        setTrainingProgress(planId, getStages((int) planId).get(0).getId(), 1);
    }

    /**
     * Starts the plan over: the first day, no stage upgraded, the plan not completed.
     */
    public void resetPlan() {
        // The database progress is reset first; the two flags belong to the view model's app
        // settings, outside this store.
        resetTrainingProgress();
        PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().stageUpgraded.set(false);
        PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().trainingPlanCompleted.set(false);
    }

    /********************** sessions and workouts **********************/

    public Session startSession(WorkoutType type, long trainingPlanId) {
        ContentValues values = new ContentValues();
        values.put("workout_type", type.name());
        values.put("training_plan_id", trainingPlanId);
        // Only the start time is written here; end and the totals stay NULL until updateSession.
        values.put("start", System.currentTimeMillis());
        // insert returns the new row id, or -1 if the insert fails, and that id becomes the
        // session's.
        return new Session(helper.getWritableDatabase().insert("session", null, values));
    }

    public void updateSession(long sessionId, int total, int bestSet, int pauseTime, int calories, long end) {
        ContentValues values = new ContentValues();
        values.put("total", total);
        values.put("best_set", bestSet);
        values.put("pause_time", pauseTime);
        values.put("calories", calories);
        values.put("end", end);
        // Overwrites all five figures together; an unknown id updates no row and raises no error.
        helper.getWritableDatabase().update("session", values, "_id = ?", new String[] { String.valueOf(sessionId) });
    }

    public void addStep(long sessionId, int number, StepType type, int value, long start, long end) {
        ContentValues values = new ContentValues();
        values.put("session_id", sessionId);
        values.put("number", number);
        values.put("type", type.name());
        values.put("value", value);
        values.put("start", start);
        values.put("end", end);
        helper.getWritableDatabase().insert("step", null, values);
    }

    /**
     * The best set of all sessions, 0 before the first.
     */
    public int getRecord() {
        // MAX skips the NULL best_set of sessions that were never updated. Over no values it
        // yields NULL, which getInt reads as 0.
        return queryInt("SELECT MAX(best_set) FROM session");
    }

    public void saveWorkout(Workout workout) {
        ContentValues values = new ContentValues();
        values.put("training_plan_id", workout.getTrainingPlanId());
        values.put("workout_type", workout.getWorkoutType().name());
        values.put("timestamp", workout.getTimestamp());
        values.put("user_id", workout.getUserId());
        values.put("time_zone_offset", workout.getTimeZoneOffset());
        helper.getWritableDatabase().insert("workout", null, values);
    }

    /********************** usage dialog **********************/

    public void setUsageDialogViewed() {
        // apply writes to disk in the background, but isUsageDialogViewed sees the new value at
        // once through the in-memory preferences.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(USAGE_DIALOG_VIEWED, true).apply();
    }

    public boolean isUsageDialogViewed() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(USAGE_DIALOG_VIEWED, false);
    }

    /********************** queries **********************/

    private int queryInt(String sql, String... args) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args);
        try {
            // Reads the first column of the first row. No row gives 0, so callers cannot tell an
            // empty result from a stored 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private List<Stage> readStages(String where, String... args) {
        List<Stage> stages = new ArrayList<Stage>();
        // The subquery counts each stage's days, so Stage gets dayCount without another query. The
        // where text is raw SQL, and values must go in args through ? placeholders.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT _id, number, name, "
                + "(SELECT COUNT(*) FROM training_plan WHERE stage_id = stage._id) FROM stage WHERE " + where, args);
        try {
            while (cursor.moveToNext()) {
                stages.add(new Stage(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3)));
            }
        } finally {
            cursor.close();
        }
        return stages;
    }

    private List<TrainingPlan> readTrainingPlans(String where, String... args) {
        List<TrainingPlan> plans = new ArrayList<TrainingPlan>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT _id, stage_id, day, days_offset, rest_days FROM training_plan WHERE "
                + where, args);
        try {
            while (cursor.moveToNext()) {
                List<TrainingSet> sets = new ArrayList<TrainingSet>();
                // One extra query per day loads its steps ordered by number; the id is read as
                // text to fill the placeholder.
                Cursor setCursor = db.rawQuery("SELECT type, value FROM training_set WHERE training_plan_id = ? "
                        + "ORDER BY number", new String[] { cursor.getString(0) });
                while (setCursor.moveToNext()) {
                    // valueOf needs the stored text to be an exact StepType name, which insertSet
                    // writes with name().
                    sets.add(new TrainingSet(StepType.valueOf(setCursor.getString(0)), setCursor.getInt(1)));
                }
                setCursor.close();
                plans.add(new TrainingPlan(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
                        cursor.getInt(4), sets));
            }
        } finally {
            cursor.close();
        }
        return plans;
    }

    private static TrainingPlan first(List<TrainingPlan> plans) {
        return plans.isEmpty() ? null : plans.get(0);
    }

    /**
     * Creates the database with the shipped plan: plan 1 with three stages of four days each; a
     * day is five sets with the stage's pause (seconds) between them.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * The three stage arrays and STAGE_DAYS are indexed by the same stage position s, so they
         * must keep equal lengths.
         */
        private static final String[] STAGE_NAMES = { "Beginner", "Advanced", "Pro" };
        private static final String[] STAGE_IMAGES = { "stage_beginner", "stage_advanced", "stage_pro" };
        private static final int[] STAGE_PAUSES = { 60, 75, 90 };
        /**
         * For each stage and day, the push-ups of each set. Every stage must list the same number
         * of days, because training plan ids are computed from days.length.
         */
        private static final int[][][] STAGE_DAYS = {
                { { 6, 8, 5, 5, 7 }, { 8, 10, 7, 7, 9 }, { 10, 12, 8, 8, 10 }, { 12, 14, 10, 10, 12 } },
                { { 15, 18, 14, 14, 16 }, { 18, 20, 16, 16, 19 }, { 20, 24, 18, 18, 22 }, { 24, 28, 20, 20, 26 } },
                { { 28, 32, 25, 25, 30 }, { 32, 36, 28, 28, 34 }, { 36, 40, 32, 32, 38 }, { 40, 45, 35, 35, 42 } } };

        DatabaseHelper(Context context) {
            // Schema version 1; onCreate runs only when the database does not yet exist.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE stage (_id INTEGER PRIMARY KEY, plan_id INTEGER, number INTEGER, name TEXT, "
                    + "image TEXT)");
            // days_offset: days from this day until the next one is due; rest_days: days of rest after it
            db.execSQL("CREATE TABLE training_plan (_id INTEGER PRIMARY KEY, stage_id INTEGER, day INTEGER, "
                    + "days_offset INTEGER, rest_days INTEGER)");
            db.execSQL("CREATE TABLE training_set (_id INTEGER PRIMARY KEY, training_plan_id INTEGER, "
                    + "number INTEGER, type TEXT, value INTEGER)");
            db.execSQL("CREATE TABLE progress (_id INTEGER PRIMARY KEY, plan_id INTEGER, stage_id INTEGER, "
                    + "day INTEGER)");
            db.execSQL("CREATE TABLE session (_id INTEGER PRIMARY KEY, workout_type TEXT, training_plan_id INTEGER, "
                    + "start INTEGER, end INTEGER, total INTEGER, best_set INTEGER, pause_time INTEGER, "
                    + "calories INTEGER)");
            db.execSQL("CREATE TABLE step (_id INTEGER PRIMARY KEY, session_id INTEGER, number INTEGER, type TEXT, "
                    + "value INTEGER, start INTEGER, end INTEGER)");
            db.execSQL("CREATE TABLE workout (_id INTEGER PRIMARY KEY, training_plan_id INTEGER, workout_type TEXT, "
                    + "timestamp INTEGER, user_id INTEGER, time_zone_offset INTEGER)");

            // The stage id and the stage number are both the position plus 1, so stage 1 is
            // Beginner.
            for (int s = 0; s < STAGE_NAMES.length; s++) {
                int stageId = s + 1;
                db.execSQL("INSERT INTO stage (_id, plan_id, number, name, image) VALUES (?, 1, ?, ?, ?)",
                        new Object[] { stageId, stageId, STAGE_NAMES[s], STAGE_IMAGES[s] });
                int[][] days = STAGE_DAYS[s];
                for (int d = 0; d < days.length; d++) {
                    boolean lastDay = d == days.length - 1;
                    // Ids continue across stages: with 4 days, stage 2 day 1 (s=1, d=0) gets
                    // 1*4+0+1 = 5, and the last day of stage 3 gets 12.
                    int trainingPlanId = s * days.length + d + 1;
                    // A stage's last day gets a larger offset (3 instead of 2) and more rest days
                    // (2 instead of 1).
                    db.execSQL("INSERT INTO training_plan (_id, stage_id, day, days_offset, rest_days) "
                            + "VALUES (?, ?, ?, ?, ?)", new Object[] { trainingPlanId, stageId, d + 1, lastDay ? 3 : 2,
                            lastDay ? 2 : 1 });
                    // alternating SET and PAUSE steps, ending with a set
                    int number = 1;
                    for (int i = 0; i < days[d].length; i++) {
                        if (i > 0) {
                            // A pause goes before every set except the first, so five sets give
                            // nine steps numbered 1 to 9, beginning and ending with a set.
                            insertSet(db, trainingPlanId, number++, StepType.PAUSE, STAGE_PAUSES[s]);
                        }
                        insertSet(db, trainingPlanId, number++, StepType.SET, days[d][i]);
                    }
                }
            }
            // The starting progress is plan 1, stage 1, day 1.
            db.execSQL("INSERT INTO progress (_id, plan_id, stage_id, day) VALUES (1, 1, 1, 1)");
        }

        private static void insertSet(SQLiteDatabase db, int trainingPlanId, int number, StepType type, int value) {
            // _id is left out, so SQLite assigns it.
            db.execSQL("INSERT INTO training_set (training_plan_id, number, type, value) VALUES (?, ?, ?, ?)",
                    new Object[] { trainingPlanId, number, type.name(), value });
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
