// Stand-in: the sign-in service's account client. No sign-in service is reachable here; logging
// out at the service is only logged, the local account data is cleared by LocalDataCleaner.
package app.icons;

import android.content.Context;

import shared.Logger;

/**
 * Client of the sign-in service for the current account.
 */
final class AccountProvider {

    static AccountProvider getInstance(Context context) {
        return new AccountProvider();
    }

    void logout() {
        Logger.forTag("AccountProvider").info("logout at the sign-in service: " + LoginManager.getInstance().email.get());
    }
}
