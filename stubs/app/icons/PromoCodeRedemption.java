// Stand-in: promo-code redemption (billing-like). No server can verify a code here, so every code
// is answered as not redeemed.
package app.icons;

import shared.Logger;

/**
 * Redeems promo codes at the promotion server.
 */
final class PromoCodeRedemption {

    private PromoCodeRedemption() {
    }

    static boolean redeem(String code) {
        Logger.forTag("PromoCodeRedemption").info("promo code not redeemed: " + code);
        return false;
    }
}
