/*
 * Asks for confirmation before the training plan is reset. The reset itself happens only in
 * ResetPlanOkCallback, and ResetPlanCancelCallback just closes the dialog.
 */
package app.icons;

import android.app.Activity;
import android.app.Dialog;
import android.preference.Preference;

import com.dradatro.android.situp.pro.R;

final class ResetPlanClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    ResetPlanClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ConfirmDialog.PositiveCallback resetPlanOkCallback = new ResetPlanOkCallback(this);
        ConfirmDialog.NegativeCallback resetPlanCancelCallback = new ResetPlanCancelCallback(this);
        // Both callbacks hold this listener so they can reach the fragment and its activity when a
        // button is pressed.
        Dialog dialog = DialogFactory.createConfirmDialog(this.fragment.getActivity(), R.string.dialog_reset_training_plan_title, R.string.dialog_reset_training_plan_message, R.string.ok, resetPlanOkCallback, R.string.cancel, resetPlanCancelCallback);
        Activity activity = this.fragment.getActivity();
        // The dialog is shown only if it was created and the activity is not finishing.
        if (!(dialog == null || activity.isFinishing())) {
            dialog.show();
        }
        return true;
    }
}
