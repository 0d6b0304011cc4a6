package com.dradatro.android.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;

/**
 * Small helpers shared by the screens.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /**
     * Scales by the display density and truncates, e.g. 5 dip at density 1.5 gives 7.5 and returns
     * 7.
     */
    public static int dipToPixels(Context context, float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Opens the link in the app that handles it (browser, store).
     */
    public static void openLink(Context context, String url) {
        // If no app can handle the link, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed when context is not an activity, such as the application context, which cannot
        // start an activity otherwise.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
