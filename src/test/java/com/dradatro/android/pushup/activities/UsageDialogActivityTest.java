/*
 * Opens the usage dialog for a training and checks that its title names the task and that
 * unticking its show box marks the dialog viewed in DataManager. It also checks that continue
 * starts the training screen and finishes the dialog.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dradatro.android.pushup.model.DataManager;
import com.dradatro.android.situp.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsageDialogActivityTest
{
    @Test
    public void continueStartsTheGivenWorkoutAndUntickingMarksTheDialogViewed()
    {
        // The pushUpType extra chooses the workout that continue opens; TRAINING must lead to
        // PushUpTrainingActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsageDialogActivity.class)
            .putExtra("pushUpType", PushUpType.TRAINING);
        UsageDialogActivity activity = Robolectric.buildActivity(UsageDialogActivity.class, intent).setup().get();
        assertEquals("How to count 10 push-ups",
            ((TextView) activity.findViewById(R.id.dialog_usage_txt_title)).getText().toString());

        // The click flips the show checkbox, and the test expects that to record the dialog as
        // viewed.
        activity.findViewById(R.id.dialog_usage_chk_show).performClick();
        activity.findViewById(R.id.dialog_usage_btn_continue).performClick();

        assertEquals(PushUpTrainingActivity.class.getName(),
            shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(DataManager.getInstance(activity).isUsageDialogViewed());
        assertTrue(activity.isFinishing());
    }
}
