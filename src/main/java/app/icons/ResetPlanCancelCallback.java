/*
 * Negative-button handler of the reset-plan confirmation; it closes the dialog and leaves the
 * training plan untouched.
 */
package app.icons;

import android.app.Activity;

final class ResetPlanCancelCallback implements ConfirmDialog.NegativeCallback {
    final ResetPlanClickListener clickListener;

    ResetPlanCancelCallback(ResetPlanClickListener resetPlanClickListener) {
        this.clickListener = resetPlanClickListener;
    }

    @Override
    public final void onNegative(ConfirmDialog confirmDialog) {
        Activity activity = this.clickListener.fragment.getActivity();
        // Skipped when the activity is gone or finishing; an IllegalArgumentException from a
        // detached window is ignored.
        if (!(activity == null || activity.isFinishing() || confirmDialog == null)) {
            try {
                confirmDialog.dialog.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
    }
}
