/*
 * Each listener holds one stage's id and number. Availability is checked by the number, while the
 * id is stored as the chosen plan.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.view.View;

import com.dradatro.android.common.util.CommonUtils;
import com.dradatro.android.pushup.model.DataManager;
import com.dradatro.android.pushup.util.VoiceFeedbackUtils;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.situp.pro.ProConfig;

/**
 * A stage of the stage chooser: an available stage becomes the current one, starting at its first
 * day, and the main screen opens; a locked one leads to the go-pro link.
 */
class StageClickListener implements View.OnClickListener {
    private final StageChooseActivity activity;
    private final int stageId;
    private final int stageNumber;

    StageClickListener(StageChooseActivity activity, int stageId, int stageNumber) {
        this.activity = activity;
        this.stageId = stageId;
        this.stageNumber = stageNumber;
    }

    @Override
    public void onClick(View v) {
        // A locked stage only opens the store link; the current plan is left unchanged.
        if (!VoiceFeedbackUtils.isLevelAvailable(stageNumber)) {
            CommonUtils.openLink(activity, ProConfig.getInstance().getGoProLink());
            return;
        }

        // Stores the chooser's currentStage together with the chosen stage id and day 1, so the
        // new stage starts at its first day.
        DataManager.getInstance(activity).setCurrentTrainingPlan(activity.currentStage, stageId, 1);
        // the upgrade is done once the next stage is chosen
        PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().stageUpgraded.set(false);
        activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
        // Closes the chooser, so pressing back on the main screen does not return to it.
        activity.finish();
    }
}
