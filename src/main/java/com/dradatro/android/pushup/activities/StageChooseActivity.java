/*
 * Builds the stage chooser. It reads the current stage from the DataManager singleton, asks the
 * store for a list of stages and inflates one clickable item per stage into a single container.
 * Each item is styled by two checks: whether its level is available (if not, it is dimmed and gets
 * a pro ribbon) and, when the settings flag for an upgraded stage is set, whether it counts as
 * completed. Clicks go to a StageClickListener that carries the stage id and number. Start and
 * stop are reported to the app's lifecycle listener, and the back button does nothing.
 */
package com.dradatro.android.pushup.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.CommonUtils;
import com.dradatro.android.pushup.data.Stage;
import com.dradatro.android.pushup.lifecycle.ActivityLifecycleListener;
import com.dradatro.android.pushup.training.ImageVariant;
import com.dradatro.android.pushup.model.DataManager;
import com.dradatro.android.pushup.util.VoiceFeedbackUtils;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.situp.pro.R;

import java.util.List;

public class StageChooseActivity extends DradatroBaseFragmentActivity {
    /**
     * Shared singleton store, fetched in onCreate and used for the current stage, the stage list
     * and image names.
     */
    DataManager trainingStore;
    /**
     * Stage read from the store; zero and negative values are replaced by 1 before the stage list
     * is loaded.
     */
    int currentStage;

    private LinearLayout levelsContainer;
    private TextView captionView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage_choose);

        trainingStore = DataManager.getInstance(getApplicationContext());
        currentStage = trainingStore.getCurrentStage();

        if (currentStage <= 0) {
            // no stage chosen yet, fall back to the first one
            currentStage = 1;
        }

        levelsContainer = (LinearLayout) findViewById(R.id.stage_choose_ll_levels);
        captionView = (TextView) findViewById(R.id.stage_choose_txt_caption);

        // use theme typeface
        captionView.setText(captionView.getText().toString().toUpperCase());
        captionView.setTypeface(VoiceFeedbackUtils.getTypeface(this));

        // generate params for each stage
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        // The params built above are one object reused for every item, with width 0 and weight 1
        // so items split the width equally in a horizontal layout; editing it later would change
        // all items at once.
        params.leftMargin = CommonUtils.dipToPixels(getApplicationContext(), 2.0f);
        params.rightMargin = CommonUtils.dipToPixels(getApplicationContext(), 2.0f);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        /********************** inflate all stages **********************/
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

        // A null result leaves the container empty, because the loop below is skipped.
        List<Stage> list = trainingStore.getStages(currentStage);
        ImageVariant imageVariant;

        // Read once before the loop; when it is false, no item gets the completed styling.
        boolean isStageUpgraded = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings()
                .isStageUpgraded();

        if (list != null) {
            for (Stage stage : list) {
                // generate stage item
                View stageItem = inflater.inflate(R.layout.stage_choose_item, null);
                // Inflating with a null parent drops the root layout params from the XML, so the
                // shared params are set explicitly here.
                stageItem.setLayoutParams(params);

                LinearLayout llContainer = (LinearLayout) stageItem.findViewById(R.id.stage_choose_item_ll_container);
                TextView descTextView = (TextView) stageItem.findViewById(R.id.stage_choose_item_txt_level_desc);
                TextView levelTextView = (TextView) stageItem.findViewById(R.id.stage_choose_item_txt_level);
                TextView nameTextView = (TextView) stageItem.findViewById(R.id.stage_choose_item_txt_level_name);
                ImageView levelImage = (ImageView) stageItem.findViewById(R.id.stage_choose_item_img_level);
                ImageView proRibbon = (ImageView) stageItem.findViewById(R.id.stage_choose_item_img_ribbon_pro);
                ImageView completedRibbon = (ImageView) stageItem.findViewById(R.id.stage_choose_item_img_ribbon_completed);

                // set not active background, image and text color if stage is
                // not active
                if (!VoiceFeedbackUtils.isLevelAvailable(stage.getNumber())) {
                    // The chosen image variant decides which image name the store returns further
                    // down, so unavailable stages get their inactive picture.
                    llContainer.setBackgroundResource(R.drawable.background_choose_level_not_active);
                    imageVariant = ImageVariant.STAGE_CHOOSE_INACTIVE;

                    // decrease opacity of textview colors
                    descTextView.setTextColor(getResources().getColor(R.color.black_transparent));
                    levelTextView.setTextColor(getResources().getColor(R.color.black_transparent));
                    nameTextView.setTextColor(getResources().getColor(R.color.black_transparent));

                    // The pro ribbon is shown only on unavailable stages, and it stays visible
                    // even if completed styling is applied later.
                    proRibbon.setVisibility(View.VISIBLE);
                } else {
                    imageVariant = ImageVariant.STAGE_CHOOSE;
                }

                // use theme typeface
                descTextView.setTypeface(VoiceFeedbackUtils.getTypeface(this));
                levelTextView.setTypeface(VoiceFeedbackUtils.getTypeface(this));
                nameTextView.setTypeface(VoiceFeedbackUtils.getTypeface(this));

                // set texts
                levelTextView.setText(String.format("%02d", stage.getNumber()));
                // The name is set raw here and uppercased further down; the number above is
                // zero-padded to two digits, e.g. 3 shows as "03" and 12 as "12".
                nameTextView.setText(stage.getName());

                // set image
                String imageName = trainingStore.getImageName(stage.getId(), imageVariant);
                // A null name, or a name with no matching drawable (getIdentifier returns 0),
                // leaves the layout's default image in place.
                if (imageName != null) {
                    int resId = getResources().getIdentifier(imageName, "drawable", getPackageName());
                    if (resId > 0) {
                        levelImage.setImageResource(resId);
                    }
                }

                // Uppercasing reads back the current text, so the description keeps the layout's
                // own string, only in capitals.
                descTextView.setText(descTextView.getText().toString().toUpperCase());
                nameTextView.setText(nameTextView.getText().toString().toUpperCase());

                // if stage is completed, mark it as completed
                if (isStageUpgraded) {
                    // The stage holding the current level id is looked up. Every stage whose
                    // number is at most that stage's number is marked, e.g. a current level in
                    // stage 2 marks stages 1 and 2. A completed training plan marks all stages.
                    DataManager ts = DataManager.getInstance(this.getApplicationContext());

                    Stage s = ts.getStage(ts.getCurrentLevelId());

                    if ((s != null && s.getNumber() >= stage.getNumber()) || PushUpViewModel.getInstance()
                            .getSettingsViewModel().getAppSettings().isTrainingPlanCompleted()) {
                        // This runs after the availability styling, so a completed item gets this
                        // background and white text even if it was dimmed above.
                        llContainer.setBackgroundResource(R.drawable.background_level_completed);

                        descTextView.setTextColor(Color.WHITE);
                        levelTextView.setTextColor(Color.WHITE);
                        nameTextView.setTextColor(Color.WHITE);

                        completedRibbon.setVisibility(View.VISIBLE);
                    }
                }

                // Each item gets its own listener holding this stage's id and number.
                stageItem.setOnClickListener(new StageClickListener(this, stage.getId(), stage.getNumber()));

                levelsContainer.addView(stageItem);
            }
        }
    }

    @Override
    protected void onStart() {
        // The configured lifecycle listener is cast to ActivityLifecycleListener; any other type
        // throws ClassCastException here and in onStop.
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

    /**
     * The back button is disabled on the stage chooser.
     */
    @Override
    public void onBackPressed() {
    }
}
