/*
 * Passes codes to PromoCodeRedemption and, on success, stores a flag in the default shared
 * preferences that isPromoCodeHidden reads from then on.
 */
package app.icons;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Redeems promo codes; once one is redeemed the promo code entry is hidden for good.
 */
final class PromoCodeManager {
    private static final String KEY_HIDDEN = "promo_code_hidden";

    private final SharedPreferences preferences;

    private PromoCodeManager(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    static PromoCodeManager getInstance(Context context) {
        // Not cached: each call wraps the default preferences anew, so all instances read the same
        // flag.
        return new PromoCodeManager(context);
    }

    boolean isPromoCodeHidden() {
        return this.preferences.getBoolean(KEY_HIDDEN, false);
    }

    /**
     * Returns whether the code was redeemed.
     */
    boolean redeem(String code) {
        if (!PromoCodeRedemption.redeem(code)) {
            return false;
        }
        // Written only after a successful redemption; apply saves asynchronously.
        this.preferences.edit().putBoolean(KEY_HIDDEN, true).apply();
        return true;
    }
}
