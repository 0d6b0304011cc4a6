/*
 * Confirm handler of the reset-plan dialog: it resets the plan through DataManager, closes the
 * dialog and confirms with a long toast.
 */
package app.icons;

import android.app.Activity;
import android.widget.Toast;

import com.dradatro.android.pushup.model.DataManager;
import com.dradatro.android.situp.pro.R;

final class ResetPlanOkCallback implements ConfirmDialog.PositiveCallback {
    final ResetPlanClickListener clickListener;

    ResetPlanOkCallback(ResetPlanClickListener resetPlanClickListener) {
        this.clickListener = resetPlanClickListener;
    }

    @Override
    public final void onPositive(ConfirmDialog confirmDialog) {
        // The reset runs first, so it takes effect even when the guarded dismissal below is
        // skipped.
        DataManager.getInstance(this.clickListener.fragment.getActivity()).resetPlan();
        Activity activity = this.clickListener.fragment.getActivity();
        if (!(activity == null || activity.isFinishing() || confirmDialog == null)) {
            try {
                // An IllegalArgumentException from a window that is already detached is ignored,
                // so the toast still appears.
                confirmDialog.dialog.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
        Toast.makeText(this.clickListener.fragment.getActivity(), R.string.toast_reset_training_plan, Toast.LENGTH_LONG).show();
    }
}
