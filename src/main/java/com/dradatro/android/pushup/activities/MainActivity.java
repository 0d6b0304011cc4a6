/*
 * Sends each menu button through onMenuClick, telling them apart by view id; workouts go through
 * startWorkout. It also listens on the default EventBus so an ExitApplicationEvent fired anywhere
 * in the app closes it.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.icons.SettingsActivity;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.pushup.events.ui.ExitApplicationEvent;
import com.dradatro.android.pushup.model.DataManager;
import com.dradatro.android.pushup.util.VoiceFeedbackUtils;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.situp.pro.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: starts a training or record workout (through the usage dialog until it is
 * marked viewed; after a finished stage, training first leads to the stage chooser), and opens the stage chooser, the training-day chooser and the settings.
 */
public class MainActivity extends DradatroBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered here and unregistered in onDestroy; if it were never unregistered, the bus
        // would keep a reference to the destroyed screen and keep delivering events to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * One handler serves all the menu buttons; a view with any other id does nothing.
     */
    public void onMenuClick(View view) {
        int id = view.getId();
        if (id == R.id.main_btn_training) {
            startWorkout(PushUpType.TRAINING);
        } else if (id == R.id.main_btn_record) {
            startWorkout(PushUpType.RECORD);
        } else if (id == R.id.main_btn_stages) {
            startActivity(new Intent(this, StageChooseActivity.class));
        } else if (id == R.id.main_btn_training_days) {
            startActivity(new Intent(this, TrainingDayChooseActivity.class));
        } else if (id == R.id.main_btn_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
    }

    private void startWorkout(PushUpType type) {
        // The stage check comes first, so training never starts on a stage that is already done;
        // record workouts skip this check.
        if (type == PushUpType.TRAINING
                && PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().isStageUpgraded()) {
            // the stage is done: the next one is chosen before training goes on
            startActivity(new Intent(this, StageChooseActivity.class));
        } else if (DataManager.getInstance(this).isUsageDialogViewed()) {
            VoiceFeedbackUtils.startWorkout(this, type);
        } else {
            // The type travels as the "pushUpType" extra, so the usage dialog can start the
            // workout that was asked for; PushUpType is an enum and so goes in as a Serializable.
            startActivity(new Intent(this, UsageDialogActivity.class).putExtra("pushUpType", type));
        }
    }

    /**
     * MAIN mode delivers the event on the UI thread whatever thread posted it, so finish() is safe
     * to call here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExitApplicationEvent event) {
        finish();
    }
}
