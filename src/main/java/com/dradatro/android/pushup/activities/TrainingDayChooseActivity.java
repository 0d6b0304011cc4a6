/*
 * Lists the levels of stage 1. Each level is a card with its day count, number and image, plus the
 * training plans (days) it contains, and the plan the store reports as current is marked. Whether
 * a level is available decides its image, its text colors and which sets description its days
 * show; the same flag goes to the TrainingDayClickListener on each day row. chooseTrainingDay
 * handles a chosen plan id: it resets progress, clears the stage-upgraded setting, stores the plan
 * as current and backfills a workout for the previous day when one exists. It then opens
 * MainActivity and finishes. The options menu offers a go-pro link to non-pro users.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.CommonUtils;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.pushup.data.Stage;
import com.dradatro.android.pushup.data.TrainingPlan;
import com.dradatro.android.pushup.data.Workout;
import com.dradatro.android.pushup.events.ui.ViewFlowChangedEvent;
import com.dradatro.android.pushup.lifecycle.ActivityLifecycleListener;
import com.dradatro.android.pushup.training.ImageVariant;
import com.dradatro.android.pushup.model.DataManager;
import com.dradatro.android.pushup.model.WorkoutType;
import com.dradatro.android.pushup.util.VoiceFeedbackUtils;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.situp.pro.ProConfig;
import com.dradatro.android.situp.pro.R;

import java.util.Calendar;
import java.util.List;

public class TrainingDayChooseActivity extends DradatroBaseFragmentActivity {
    /**
     * Shared store, used both to build the list and to change the current plan in
     * chooseTrainingDay.
     */
    DataManager trainingStore;
    int stage;

    // ui elements
    private LinearLayout levelsContainer;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_day_choose);

        trainingStore = DataManager.getInstance(getApplicationContext());

        // always use the first stage
        // Fixed to 1. This value is also what chooseTrainingDay stores as the stage of the new
        // plan.
        stage = 1;

        levelsContainer = (LinearLayout) findViewById(R.id.training_day_choose_ll_levels);
        titleView = (TextView) findViewById(R.id.training_day_choose_txt_title);

        // set typeface for title view
        titleView.setText(titleView.getText().toString().toUpperCase());
        titleView.setTypeface(VoiceFeedbackUtils.getTypeface(this));

        // get stages descriptions
        List<Stage> list = trainingStore.getStages(stage);

        // create all stages
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

        // A null stage list leaves the screen showing only its title.
        if (list != null) {
            for (Stage s : list) {
                View stageView = inflater.inflate(R.layout.training_day_choose_level_item, null);

                TextView daysTextView = (TextView) stageView.findViewById(R.id.training_day_choose_level_item_txt_days);
                TextView levelTextView = (TextView) stageView.findViewById(R.id.training_day_choose_level_item_txt_level);
                ImageView levelImageView = (ImageView) stageView.findViewById(R.id.training_day_choose_level_item_img_level);
                LinearLayout daysLayout = (LinearLayout) stageView.findViewById(R.id.training_day_choose_level_item_ll_days);

                // set texts and image
                daysTextView.setText(getString(R.string.days_var, s.getDayCount()));
                levelTextView.setText(getString(R.string.level_var, s.getNumber()));

                // Computed once per level and applied to all of that level's days.
                boolean dayActive = VoiceFeedbackUtils.isLevelAvailable(s.getNumber());

                if (dayActive) {
                    // The day-choose image is used only for available levels; a missing name or
                    // drawable leaves the layout's default image.
                    String imageName = trainingStore.getImageName(s.getId(), ImageVariant.DAY_CHOOSE);

                    if (imageName != null) {
                        int resId = getResources().getIdentifier(imageName, "drawable", getPackageName());
                        if (resId > 0) {
                            levelImageView.setImageResource(resId);
                        }
                    }
                } else {
                    // Unavailable levels show the horizontal pro ribbon instead of their own
                    // image.
                    levelImageView.setImageResource(R.drawable.ribbon_pro_horizontal);
                }

                // add small separator top
                inflater.inflate(R.layout.training_day_choose_day_item_separator, daysLayout, true);

                // get current active day and set it as active
                TrainingPlan activeDay = trainingStore.getCurrentTrainingPlan();

                // add all training days to layout
                List<TrainingPlan> plans = trainingStore.getTrainingPlans(s.getId());
                // The current plan is fetched again for each level. A null plan list leaves only
                // the top separator in this level's days layout.
                if (plans != null) {
                    for (TrainingPlan plan : plans) {
                        View planView = inflater.inflate(R.layout.training_day_choose_day_item, null);
                        View dayItemView = planView.findViewById(R.id.training_day_choose_day_item_ll_item);
                        TextView planTextView = (TextView) dayItemView.findViewById(R.id.training_day_choose_day_item_txt_day_id);
                        TextView descTextView = (TextView) dayItemView.findViewById(R.id.training_day_choose_day_item_txt_day);
                        TextView workoutCountTextView = (TextView) dayItemView.findViewById(R.id.training_day_choose_day_item_txt_sets);
                        ImageView myPlanImageView = (ImageView) planView.findViewById(R.id.training_day_choose_day_item_img_ribbon_me);

                        // set texts
                        planTextView.setText(String.valueOf(plan.getId()));
                        descTextView.setText(getString(R.string.day_var, plan.getDay()));

                        // if day is not active change color
                        if (!dayActive) {

                            // Locked days get dimmed text and the locked sets description instead
                            // of the normal one.
                            descTextView.setTextColor(getResources().getColor(R.color.black_transparent));
                            workoutCountTextView.setTextColor(getResources().getColor(R.color.black_transparent));
                            workoutCountTextView.setText(plan.getLockedSetsDescription());
                        } else {
                            workoutCountTextView.setText(plan.getSetsDescription());
                        }

                        // if this is the active day, mark it
                        if (activeDay != null && activeDay.getId() == plan.getId()) {
                            myPlanImageView.setVisibility(View.VISIBLE);
                            dayItemView.setBackgroundResource(R.drawable.list_item_background_active);
                        }

                        // The row listener receives this activity and the level's availability
                        // flag.
                        dayItemView.setOnClickListener(new TrainingDayClickListener(this, dayActive));

                        // With the separator added before the loop and one after each day, a level
                        // with 3 days gets 4 separators.
                        daysLayout.addView(planView);

                        // add small separator between days
                        inflater.inflate(R.layout.training_day_choose_day_item_separator, daysLayout, true);
                    }
                }

                levelsContainer.addView(stageView);
            }
        }
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the configured lifecycle listener, cast to
        // ActivityLifecycleListener.
        super.onStart();
        ((ActivityLifecycleListener) ApplicationStatus.getInstance().getAppConfiguration().getLifecycleListener())
                .onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((ActivityLifecycleListener) ApplicationStatus.getInstance().getAppConfiguration().getLifecycleListener())
                .onActivityStop(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.training_day_choose, menu);

        // show gopro if not yet pro
        MenuItem buyMenuItem = menu.findItem(R.id.menu_training_day_choose_gopro);
        // The go-pro item is hidden once ProConfig reports pro.
        buyMenuItem.setVisible(!ProConfig.getInstance().isPro());

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // go pro
            case R.id.menu_training_day_choose_gopro:
                // After the link opens, the call still falls through to the superclass handler.
                CommonUtils.openLink(this, ProConfig.getInstance().getGoProLink());
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Makes the given training day the current one and returns to the main screen.
     */
    void chooseTrainingDay(int trainingPlanId) {
        // Looked up before the reset; null when no plan has this id.
        TrainingPlan plan = trainingStore.getTrainingPlanById(trainingPlanId);
        // Progress is reset for every id, including ids whose plan is not found.
        trainingStore.resetTrainingProgress();
        PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().stageUpgraded
                .set(false);

        // Id 1 only sets the plan, with a toast that always says day 1; no previous-day workout is
        // stored and no event is fired. For any other id with a null plan, neither branch runs, so
        // only the reset and the navigation happen.
        if (trainingPlanId == 1) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.settings_entry_point) + ": " + getString(R.string.training_day) + " 1",
                    Toast.LENGTH_LONG).show();
            // The stage comes from the field fixed at 1; level and day come from the chosen plan.
            trainingStore.setCurrentTrainingPlan(stage, plan.getLevelId(), plan.getDay());
        } else if (plan != null) {
            // The toast text is the entry-point label, a colon, the training-day label and the
            // plan's day, e.g. day 4 ends in " 4".
            Toast.makeText(getApplicationContext(),
                    getString(R.string.settings_entry_point) + ": " + getString(R.string.training_day) + " "
                            + plan.getDay(), Toast.LENGTH_LONG).show();
            trainingStore.setCurrentTrainingPlan(stage, plan.getLevelId(), plan.getDay());

            // record the previous day as done so the chosen day becomes the next one
            TrainingPlan previousPlan = trainingStore.getTrainingPlan(plan.getLevelId(), plan.getDay() - 1);
            // Null when the level has no plan for day minus one, e.g. when the chosen plan is day
            // 1, so nothing is recorded.
            if (previousPlan != null) {
                Calendar calendar = Calendar.getInstance();
                // Backdates the workout by the previous plan's day offset, e.g. an offset of 2
                // stamps it two days before now.
                calendar.add(Calendar.DAY_OF_MONTH, -previousPlan.getDaysOffset());

                Workout workout = new Workout();
                workout.setTrainingPlanId(previousPlan.getId());
                workout.setWorkoutType(WorkoutType.TRAINING);
                workout.setTimestamp(calendar.getTimeInMillis());
                // The workout is tied to the user id from the settings view model and stored with
                // the current time zone offset.
                workout.setUserId(PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get()
                        .longValue());
                workout.setTimeZoneOffset(VoiceFeedbackUtils.getTimeZoneOffset());
                // Saved as a TRAINING workout against the previous plan's id.
                trainingStore.saveWorkout(workout);
            }

            // Fired only in this branch, after the plan change and the backfilled workout.
            EventManager.getInstance().fire(new ViewFlowChangedEvent());
        }

        // Reached for every id. finish closes this chooser, so going back from MainActivity does
        // not return to it.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
