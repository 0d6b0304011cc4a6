/*
 * Watches the promo-code dialog and removes the promo-code entry from the settings screen once the
 * manager reports that promo codes are hidden.
 */
package app.icons;

import android.content.DialogInterface;

final class PromoDismissListener implements DialogInterface.OnDismissListener {
    final PromoCodeClickListener clickListener;

    PromoDismissListener(PromoCodeClickListener promoCodeClickListener) {
        this.clickListener = promoCodeClickListener;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The check runs after every dismissal, so the entry stays as long as the flag is still
        // false.
        if (this.clickListener.promoCodeManager.isPromoCodeHidden()) {
            PreferenceRemover.forScreen(this.clickListener.fragment.preferenceScreen).removePreference(this.clickListener.preference);
        }
    }
}
