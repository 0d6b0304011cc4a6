// Stand-in: social network and partner sign-in. No sign-in service is reachable here, so
// connecting records the account as connected on this device and disconnecting forgets it.
package com.dradatro.android.common.social;

import android.content.Context;

/**
 * Connection state of the social network and partner accounts, kept in the app's private
 * preferences.
 */
public final class SocialAccounts {

    private static final String PREFERENCES = "social_accounts";

    private SocialAccounts() {
    }

    public static boolean isConnected(Context context, String network) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(network, false);
    }

    public static void setConnected(Context context, String network, boolean connected) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(network, connected).apply();
    }
}
