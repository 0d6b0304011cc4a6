/*
 * Describes a license for the licenses dialog entirely from constants, with no resource lookups.
 */
package com.dradatro.android.common.facebook;

import android.content.Context;

import de.psdev.licensesdialog.licenses.License;

/**
 * The Facebook Platform License, named in the notices shown by the licenses dialog.
 */
public final class FacebookLicense extends License {

    /**
     * Returned as both the summary and the full text, so the dialog shows the same short notice in
     * either view.
     */
    private static final String TEXT = "Facebook Platform License: you may use, copy, modify and distribute the software "
            + "in connection with the web services and APIs provided by Facebook.\n"
            + "Full text: https://github.com/facebook/facebook-android-sdk/blob/main/LICENSE.txt";

    @Override
    public String getName() {
        return "Facebook Platform License";
    }

    @Override
    public String readSummaryTextFromResources(Context context) {
        // The context is not used.
        return TEXT;
    }

    @Override
    public String readFullTextFromResources(Context context) {
        return TEXT;
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String getUrl() {
        return "https://github.com/facebook/facebook-android-sdk/blob/main/LICENSE.txt";
    }
}
