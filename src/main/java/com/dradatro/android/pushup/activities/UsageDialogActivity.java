/*
 * Shows a usage dialog before a workout. It takes the push-up type from the launching intent,
 * fills in the title, description and image, and tracks the checkbox state in a field. The two
 * public handlers take the single View parameter that Android expects for layout click handlers.
 * One toggles that state; the other, on continue, marks the dialog viewed if the box is unchecked,
 * starts the workout and closes.
 */
package com.dradatro.android.pushup.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.lifecycle.ActivityLifecycleListener;
import com.dradatro.android.pushup.model.DataManager;
import com.dradatro.android.pushup.util.VoiceFeedbackUtils;
import com.dradatro.android.situp.pro.R;

public class UsageDialogActivity extends Activity {
    /**
     * Starts true in onCreate; while it is true, continuing does not mark the dialog as viewed.
     */
    private boolean checked;
    /**
     * Passed unchanged to VoiceFeedbackUtils.startWorkout.
     */
    private PushUpType pushUpType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_usage);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If extras exist but have no "pushUpType" entry, getSerializable returns null and the
            // type stays null; only missing extras default to RECORD.
            pushUpType = (PushUpType) bundle.getSerializable("pushUpType");
        } else {
            pushUpType = PushUpType.RECORD;
        }

        // get views
        FitnessAppConfiguration config = (FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration();
        TextView titleTextView = (TextView) findViewById(R.id.dialog_usage_txt_title);
        TextView descriptionTextView = (TextView) findViewById(R.id.dialog_usage_txt_description);
        ImageView imageView = (ImageView) findViewById(R.id.dialog_usage_img);

        // prepare strings
        if (titleTextView != null) {
            // The title format is filled with the repetitions text for 10.
            titleTextView.setText(getString(R.string.dialog_howto_title, VoiceFeedbackUtils.getRepetitionsText(this, 10)));
        }

        if (descriptionTextView != null) {
            descriptionTextView.setText(config.getUsageDescription());
        }

        if (imageView != null) {
            imageView.setImageResource(R.drawable.usage);
        }

        // set show usage check box to checked
        checked = true;
    }

    @Override
    protected void onStart() {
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
     * when dialog is confirmed, we need to start the workout
     */
    public void onDialogContinueClick(View v)
    {
        // set usage dialog as viewed
        if (!checked) {
            // Only an unchecked box marks the dialog as viewed.
            DataManager.getInstance(getApplicationContext()).setUsageDialogViewed();
        }

        // continue with workout
        VoiceFeedbackUtils.startWorkout(this, pushUpType);

        // finish this activity
        finish();
    }

    /**
     * When checkbox is clicked, we toggle the checked property
     */
    public void onDialogCheckboxClick(View v)
    {
        // Each click flips the flag, e.g. two clicks bring it back to true.
        checked = !checked;
    }
}
