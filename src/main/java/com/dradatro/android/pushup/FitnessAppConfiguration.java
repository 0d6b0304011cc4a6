/*
 * Supplies the push-up app's key and the resource id of its usage description on top of
 * FacConfiguration.
 */
package com.dradatro.android.pushup;

import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.situp.pro.R;

/**
 * Configuration of the push-up app.
 */
public class FitnessAppConfiguration extends FacConfiguration {

    public String getAppKey() {
        // A fixed identifier string for this app.
        return "android-pushup";
    }

    public int getUsageDescription() {
        // A string resource id from the imported R class, not the text itself.
        return R.string.usage_description;
    }
}
