/*
 * A lazily made shared instance, tied to the running DradatroBaseApplication. The pro,
 * full-version and notification checks all read the one pro flag, which starts false.
 */
package com.dradatro.android.situp.pro;

import com.dradatro.android.common.util.DradatroBaseApplication;

/**
 * The pro flags. No purchase can be verified in this build, so the app is neither pro nor the full
 * version; only a test's own call to setPro changes that, for the running application.
 */
public final class ProConfig {
    private static ProConfig instance;
    private final DradatroBaseApplication application = DradatroBaseApplication.getInstance();
    private boolean pro;

    public static ProConfig getInstance() {
        // A new instance is made whenever the current application differs from the one captured at
        // construction. A flag set under one application, for example in an earlier Robolectric
        // test, therefore starts false again under the next.
        if (instance == null || instance.application != DradatroBaseApplication.getInstance()) {
            instance = new ProConfig();
        }
        return instance;
    }

    /** For tests only. */
    public void setPro(boolean pro) {
        this.pro = pro;
    }

    public boolean isPro() {
        return pro;
    }

    public boolean isFullVersion() {
        return pro;
    }

    public boolean isNotificationsAvailable() {
        return pro;
    }

    public String getGoProLink() {
        return "market://details?id=com.dradatro.android.situp.pro";
    }

    public String getApiKey() {
        return "pushup-android";
    }

    public boolean isDebugMode() {
        return false;
    }
}
