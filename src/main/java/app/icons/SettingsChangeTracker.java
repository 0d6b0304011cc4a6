/*
 * Writes one info log line per changed setting through the shared Logger.
 */
package app.icons;

import shared.Logger;

/**
 * Logs each changed setting with its new value.
 */
final class SettingsChangeTracker {
    private static final Logger LOG = Logger.forTag("SettingsChangeTracker");

    private SettingsChangeTracker() {
    }

    static void trackChange(String key, Object value) {
        // A null value is logged as the text null.
        LOG.info("setting changed: " + key + " = " + value);
    }
}
