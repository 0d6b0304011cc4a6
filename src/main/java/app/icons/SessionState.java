package app.icons;

import com.dradatro.android.common.viewmodel.Observable;

/**
 * State of the current app session.
 */
final class SessionState {
    /**
     * Whether promo codes need a logged-in account; true unless changed.
     */
    final Observable<Boolean> loginRequired = new Observable<Boolean>(Boolean.TRUE);
}
