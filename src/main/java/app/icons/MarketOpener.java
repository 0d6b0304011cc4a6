/*
 * Starts a view intent for a market link and falls back to a second link when no installed app can
 * handle the first.
 */
package app.icons;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's market page.
 */
final class MarketOpener {

    private MarketOpener() {
    }

    /**
     * Opens marketUrl; when no app can show it, opens fallbackUrl instead (if one is given).
     */
    static void open(Context context, String marketUrl, String fallbackUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException e) {
            // With a null fallback the failure stays silent and nothing is opened.
            if (fallbackUrl != null) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
            }
        }
    }
}
