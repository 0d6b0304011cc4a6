/*
 * Logs out through LogoutTask when a user is logged in and reports the result to the callback.
 * With no user logged in, it reports failure at once.
 */
package app.icons;

import android.content.Context;

import com.dradatro.android.appcontextprovider.RtApplication;

final class LogoutAction implements ActionRunner {
    /**
     * A shared instance with no state, also exposed as SessionActions.LOGOUT_ACTION.
     */
    public static final LogoutAction INSTANCE = new LogoutAction();

    @Override
    public final void run(final Callback callback) {
        LoginManager userManager = LoginManager.getInstance();
        if (userManager.isLoggedIn()) {
            new LogoutTask().logout((Context) RtApplication.d_(), new LogoutTask.LogoutListener() {
                @Override
                public final void onResult(boolean succeeded) {
                    if (succeeded) {
                        callback.onSuccess();
                        return;
                    }
                    callback.onFailure();
                }
            });
            // This return stops the failure call below from also running, since the callback is
            // called later from the listener.
            return;
        }
        callback.onFailure();
    }
}
