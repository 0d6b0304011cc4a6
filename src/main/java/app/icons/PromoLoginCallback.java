/*
 * Positive-button handler of the login-first dialog for promo codes: it closes the dialog, clears
 * local data and turns sync on.
 */
package app.icons;

import android.app.Activity;

final class PromoLoginCallback implements ConfirmDialog.PositiveCallback {
    final PromoCodeClickListener clickListener;

    PromoLoginCallback(PromoCodeClickListener promoCodeClickListener) {
        this.clickListener = promoCodeClickListener;
    }

    @Override
    public final void onPositive(ConfirmDialog confirmDialog) {
        Activity activity = this.clickListener.fragment.getActivity();
        // This is the same guarded dismissal as the cancel path, and it ignores
        // IllegalArgumentException from a detached window.
        if (!(activity == null || activity.isFinishing() || confirmDialog == null)) {
            try {
                confirmDialog.dialog.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
        // The cleanup and the sync switch run even when the dismissal was skipped.
        new LocalDataCleaner().clean(this.clickListener.fragment.getActivity());
        SyncPreferenceSetter.setSyncEnabled(this.clickListener.fragment.getContext(), true);
    }
}
