/*
 * Reports whether voice packs can be written to storage.
 */
package app.icons;

import com.dradatro.android.common.util.DradatroBaseApplication;

/**
 * Tells whether voice packs can be stored: they go to the app's files directory.
 */
final class SdCardChecker {

    private SdCardChecker() {
    }

    static boolean isWritable() {
        // Checks the internal files directory, not external storage.
        return DradatroBaseApplication.getInstance().getFilesDir().canWrite();
    }
}
