/*
 * Keeps a static reference to the Application so code without a Context can reach it.
 */
package com.dradatro.android.common.util;

import android.app.Application;

/**
 * Base of the app's Application; gives access to the running instance.
 */
public class DradatroBaseApplication extends Application {
    private static DradatroBaseApplication instance;

    public DradatroBaseApplication() {
        // Set when the system constructs the Application; getInstance returns null before that.
        instance = this;
    }

    public static DradatroBaseApplication getInstance() {
        return instance;
    }
}
