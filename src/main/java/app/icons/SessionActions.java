/*
 * Shared constants: the logout action runner and a default Marker. Marker's private constructor
 * means instances can be created only within SessionActions.
 */
package app.icons;

public final class SessionActions {
    public static final ActionRunner LOGOUT_ACTION = LogoutAction.INSTANCE;
    public static final Marker DEFAULT_MARKER = new Marker();

    /**
     * A Marker holds no data.
     */
    public static final class Marker {
        private Marker() {
        }
    }
}
