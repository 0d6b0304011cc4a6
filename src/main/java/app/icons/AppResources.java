package app.icons;

/**
 * Resource ids the settings screen reads from the app's resources.
 */
final class AppResources {

    private AppResources() {
    }

    static final class ResourceIds {
        /**
         * The open source notices shown by the licenses dialog.
         */
        static final int notices = R.raw.notices;

        private ResourceIds() {
        }
    }
}
