/*
 * Keeps the signed-in account as observable values in a single instance tied to the current
 * application object. It also checks, separately, whether any network is connected.
 */
package app.icons;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.common.viewmodel.Observable;

/**
 * The signed-in account's name, mail address and login type (0 none, 1 mail, 2 Facebook), kept in
 * the app's preferences.
 */
final class LoginManager {
    private static LoginManager instance;

    private final Context context;
    final Observable<String> firstName = new Observable<String>("login_first_name", "");
    final Observable<String> lastName = new Observable<String>("login_last_name", "");
    final Observable<String> email = new Observable<String>("login_email", "");
    final Observable<Integer> loginType = new Observable<Integer>("login_type", 0);

    private LoginManager(Context context) {
        this.context = context;
    }

    static LoginManager getInstance() {
        Context application = DradatroBaseApplication.getInstance();
        // A new instance is made when none exists or the application object has changed, so the
        // cached one never holds a stale application context.
        if (instance == null || instance.context != application) {
            instance = new LoginManager(application);
        }
        return instance;
    }

    boolean isLoggedIn() {
        // Any login type other than 0 counts as logged in; for example, 1 for mail does.
        return this.loginType.get().intValue() != 0;
    }

    static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; an active network that is not yet
        // connected also returns false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
