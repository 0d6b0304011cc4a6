/*
 * Two promo kinds, each with a fixed integer code: ADS is 0 and APP_OF_THE_DAY is 1.
 */
package app.icons;

public enum PromoType {
    ADS(0), APP_OF_THE_DAY(1);

    public final int code;

    PromoType(int code) {
        this.code = code;
    }
}
