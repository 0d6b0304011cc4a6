/*
 * Resets every login value held by LoginManager to its empty default; loginType 0 makes isLoggedIn
 * return false.
 */
package app.icons;

import android.content.Context;

/**
 * Removes the account data stored on this device, which logs the user out here.
 */
final class LocalDataCleaner {

    void clean(Context context) {
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.firstName.set("");
        loginManager.lastName.set("");
        loginManager.email.set("");
        loginManager.loginType.set(0);
    }
}
