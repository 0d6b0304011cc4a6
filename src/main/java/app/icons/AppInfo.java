/*
 * Reads the app's own version name from the package manager on each call and wraps it in an
 * immutable holder.
 */
package app.icons;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed package's version, as the package manager reports it.
 */
final class AppInfo {
    final String versionName;

    private AppInfo(String versionName) {
        this.versionName = versionName;
    }

    static AppInfo getInstance(Context context) {
        try {
            // Flags 0 asks for no extra package details, since only versionName is used.
            return new AppInfo(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
