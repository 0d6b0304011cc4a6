package app.icons;

public final class SessionActions {
    /**
     * Shared action that logs the current user out.
     */
    public static final ActionRunner LOGOUT_ACTION = LogoutAction.INSTANCE;
    public static final Marker DEFAULT_MARKER = new Marker((byte) 0);

    public static final class Marker {
        private Marker() {
        }

        /**
         * The byte argument is ignored. A Marker holds no data.
         */
        public Marker(byte ignored) {
            this();
        }
    }
}
