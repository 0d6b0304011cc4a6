/*
 * Checks the workout store kept by DataManager under Robolectric: resetting the plan, the shape of
 * a training day, and how the record is taken from saved sessions. Every test reads its results
 * back through the same singleton store. The first test also goes through the app settings held by
 * PushUpViewModel, so resetPlan is expected to clear the completed flag there as well as the
 * progress.
 */
package com.dradatro.android.pushup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dradatro.android.pushup.data.TrainingPlan;
import com.dradatro.android.pushup.model.DataManager;
import com.dradatro.android.pushup.model.StepType;
import com.dradatro.android.pushup.model.WorkoutType;
import com.dradatro.android.pushup.viewmodel.PushUpAppSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrainingStoreTest {

    /**
     * One DataManager is obtained from the singleton for the Robolectric application, and each
     * test reads and writes through it.
     */
    private final DataManager store = DataManager.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void resetPlanPutsTheProgressBackToTheFirstDay() {
        PushUpAppSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings();
        // The progress is moved off the first day and the completed flag is raised, so the reset
        // has both to undo.
        store.setTrainingProgress(1, 3, 4);
        settings.trainingPlanCompleted.set(true);

        store.resetPlan();

        TrainingPlan plan = store.getCurrentTrainingPlan();
        assertEquals(1, plan.getStageId());
        assertEquals(1, plan.getDay());
        assertFalse(settings.isTrainingPlanCompleted());
    }

    @Test
    public void aDayAlternatesSetsAndPausesAndTheLastDayHasNoNext() {
        TrainingPlan plan = store.getTrainingPlan(1, 4);
        // Steps alternate starting with a set, so nine steps are five sets with four pauses: index
        // 1 is a pause and index 8 is the last set.
        assertEquals(9, plan.getSets().size());
        assertEquals(StepType.PAUSE, plan.getSets().get(1).getType());
        assertEquals(StepType.SET, plan.getSets().get(8).getType());
        assertEquals(4, store.getDayCount(1));
        assertEquals(3, store.getStageCount(1));
        // Stage 1 has four days, so asking for day 5 gives null rather than a plan.
        assertNull(store.getTrainingPlan(1, 5));
    }

    @Test
    public void theRecordIsTheBestSetOfAllSessions() {
        // With no session saved yet, the record is 0.
        assertEquals(0, store.getRecord());
        long first = store.startSession(WorkoutType.TRAINING, 1).getId();
        store.addStep(first, 1, StepType.SET, 14, 0, 1);
        store.updateSession(first, 40, 14, 60, 5, 2);
        long second = store.startSession(WorkoutType.RECORD, 0).getId();
        store.updateSession(second, 9, 9, 0, 1, 3);

        // The sessions store best sets of 14 and 9, and the record is 14, the larger of them; the
        // 40 passed before it does not count.
        assertEquals(14, store.getRecord());
    }
}
