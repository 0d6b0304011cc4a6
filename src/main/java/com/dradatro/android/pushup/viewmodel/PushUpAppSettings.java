/*
 * Adds five keyed observables to AppSettings, plus two helpers that unbox the stage and plan
 * flags. Both counters start at 0, the initial voice-pack download flag starts true, and the other
 * two flags start false.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.viewmodel.AppSettings;
import com.dradatro.android.common.viewmodel.Observable;

/**
 * App settings of the push-up app: start count, installed version and the training plan flags.
 */
public class PushUpAppSettings extends AppSettings {
    public final Observable<Integer> appStartCount = new Observable<Integer>("app_start_count", 0);
    public final Observable<Integer> installedVersion = new Observable<Integer>("installed_version", 0);
    public final Observable<Boolean> voiceFeedbackInitialDownload = new Observable<Boolean>("vfb_initial_download", true);
    public final Observable<Boolean> stageUpgraded = new Observable<Boolean>("stage_upgraded", false);
    public final Observable<Boolean> trainingPlanCompleted = new Observable<Boolean>("training_plan_completed", false);

    /**
     * Reads the observable at each call, so it reflects any later set.
     */
    public boolean isStageUpgraded() {
        return stageUpgraded.get();
    }

    public boolean isTrainingPlanCompleted() {
        return trainingPlanCompleted.get();
    }
}
