/*
 * Handles a tap on the promo-code entry. A logged-out user gets a confirm dialog wired to
 * PromoLoginCallback and PromoCancelCallback while the session state demands login. Everyone else
 * gets a PromoCodeDialog whose dismissal is watched by PromoDismissListener. Both paths report the
 * same screen view and return true.
 */
package app.icons;

import android.app.Activity;
import android.app.Dialog;
import android.preference.Preference;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.situp.pro.R;

final class PromoCodeClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;
    final PromoCodeManager promoCodeManager;
    /**
     * The entry this listener is attached to, kept so PromoDismissListener can remove it from the
     * screen.
     */
    final Preference preference;

    PromoCodeClickListener(SettingsFragment settingsFragment, PromoCodeManager promoCodeManager, Preference preference) {
        this.fragment = settingsFragment;
        this.promoCodeManager = promoCodeManager;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            // The shared session state is created lazily on first use, so the flag below is read
            // from an existing holder.
            if (AppClock.sessionState == null) {
                AppClock.sessionState = new SessionState();
            }
            // When login is not required, the code falls through to the promo dialog even for a
            // logged-out user.
            if (AppClock.sessionState.loginRequired.get().booleanValue()) {
                ConfirmDialog.PositiveCallback promoLoginCallback = new PromoLoginCallback(this);
                ConfirmDialog.NegativeCallback promoCancelCallback = new PromoCancelCallback(this);
                Dialog dialog = DialogFactory.createConfirmDialog(this.fragment.getActivity(), R.string.login, R.string.login_first, R.string.login, promoLoginCallback, R.string.cancel, promoCancelCallback);
                Activity activity = this.fragment.getActivity();
                if (!(dialog == null || activity.isFinishing())) {
                    dialog.show();
                }
                ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().reportScreenView(this.fragment.getActivity(), "promotion_code");
                return true;
            }
        }
        // Reached when the user is logged in or when login is not required.
        PromoCodeDialog promoCodeDialog = new PromoCodeDialog(this.fragment.getActivity());
        promoCodeDialog.setOnDismissListener(new PromoDismissListener(this));
        promoCodeDialog.show();
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().reportScreenView(this.fragment.getActivity(), "promotion_code");
        return true;
    }
}
