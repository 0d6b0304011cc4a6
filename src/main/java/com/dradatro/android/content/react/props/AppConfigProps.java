/*
 * Builds the launch props stored under the "appConfig" key; callers chain setters that write a
 * test-ads flag and the stored news-feed visit count into the inherited bundle.
 */
package com.dradatro.android.content.react.props;

import android.content.Context;
import android.content.SharedPreferences;

import common.ContentUtils;

public class AppConfigProps extends LaunchProps {

    @Override
    public String getKey() {
        return "appConfig";
    }

    public AppConfigProps testAdsEnabled(boolean testAdsEnabled) {
        bundle.putBoolean("testAdsEnabled", testAdsEnabled);
        return this;
    }

    public AppConfigProps newsFeedVisits(Context context) {
        SharedPreferences preferences = ContentUtils.getPreferences(context);
        // Falls back to 0 when no visit count has been stored yet.
        int newsFeedVisits = preferences.getInt("newsFeedVisits", 0);
        bundle.putInt("newsFeedVisits", newsFeedVisits);
        return this;
    }
}
