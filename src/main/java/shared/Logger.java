/*
 * Instances carry a tag and forward debug, info and error messages to android.util.Log at the
 * matching level. The static methods log without an instance: init under the default tag, error
 * under whatever tag is given.
 */
package shared;

import android.util.Log;

/**
 * The app's logger, writing to the Android log under a tag.
 */
public final class Logger {
    private static final String DEFAULT_TAG = "dradatroFitnessApps";
    private final String tag;

    private Logger(String tag) {
        // A null tag falls back to the default; the static error passes its tag through unchanged.
        this.tag = tag == null ? DEFAULT_TAG : tag;
    }

    public static Logger forTag(String tag) {
        return new Logger(tag);
    }

    public static void init() {
        Log.d(DEFAULT_TAG, "Logger initialized");
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void error(Exception e, String message) {
        Log.e(tag, message, e);
    }
}
