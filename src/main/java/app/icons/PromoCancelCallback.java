/*
 * Negative-button handler of the login-first dialog shown for promo codes; it only closes the
 * dialog.
 */
package app.icons;

import android.app.Activity;

final class PromoCancelCallback implements ConfirmDialog.NegativeCallback {
    final PromoCodeClickListener clickListener;

    PromoCancelCallback(PromoCodeClickListener promoCodeClickListener) {
        this.clickListener = promoCodeClickListener;
    }

    @Override
    public final void onNegative(ConfirmDialog confirmDialog) {
        Activity activity = this.clickListener.fragment.getActivity();
        // Dismissal is skipped when the activity is gone or finishing, and an
        // IllegalArgumentException from a window that is already detached is ignored.
        if (!(activity == null || activity.isFinishing() || confirmDialog == null)) {
            try {
                confirmDialog.dialog.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
    }
}
