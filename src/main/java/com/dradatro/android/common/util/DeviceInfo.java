/*
 * Static getters that read build constants, the default locale, display metrics and the secure
 * settings; none of them caches its result.
 */
package com.dradatro.android.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Facts about the device for analytics and the feedback mail.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLocale() {
        // Locale.toString joins language and country, e.g. "de_DE", or gives just "de" when there
        // is no country.
        return Locale.getDefault().toString();
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width and height in pixels for the current orientation, e.g. "1080x1920".
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getDeviceId(Context context) {
        // Reads ANDROID_ID from the secure settings through the context's content resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
