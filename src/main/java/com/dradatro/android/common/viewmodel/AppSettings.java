package com.dradatro.android.common.viewmodel;

/**
 * Base of the app settings; each app adds its own values.
 */
public class AppSettings {
}
