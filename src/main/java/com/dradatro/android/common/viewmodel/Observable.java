/*
 * Every get and set asks SettingsInitializer for the preferences, so an Observable built before
 * initialization works in memory and switches to the stored value once they are loaded. The stored
 * type is chosen by class: get by the default's class, set by the new value's class, so both must
 * agree.
 */
package com.dradatro.android.common.viewmodel;

import android.content.SharedPreferences;

import com.dradatro.android.common.util.settings.SettingsInitializer;

import java.util.Calendar;

/**
 * A value with get and set. Built with a preference key, the value lives in the app's preferences
 * (loaded by SettingsInitializer), so it survives a restart; without one it is kept in memory.
 */
public class Observable<T> {
    private final String prefKey;
    private final T defaultValue;
    /**
     * The in-memory copy; get returns it only when there is no key or no preferences.
     */
    private T value;

    public Observable(T initial) {
        this(null, initial);
    }

    public Observable(String prefKey, T defaultValue) {
        this.prefKey = prefKey;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    @SuppressWarnings("unchecked")
    public T get() {
        SharedPreferences preferences = SettingsInitializer.getPreferences();
        if (prefKey == null || preferences == null) {
            return value;
        }
        // A key never written yields the default, not the in-memory value.
        if (!preferences.contains(prefKey)) {
            return defaultValue;
        }
        // A null default skips every typed branch and reads a String; a stored value of another
        // type than the default's makes the typed getter throw ClassCastException.
        if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(preferences.getInt(prefKey, 0));
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(preferences.getLong(prefKey, 0L));
        } else if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(preferences.getBoolean(prefKey, false));
        } else if (defaultValue instanceof Calendar) {
            // Calendars are stored as epoch milliseconds and rebuilt in the default time zone.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(preferences.getLong(prefKey, 0L));
            return (T) calendar;
        }
        return (T) preferences.getString(prefKey, null);
    }

    public void set(T newValue) {
        // The memory copy is always updated first, so keyless Observables and a missing
        // preferences store still keep the value.
        value = newValue;
        SharedPreferences preferences = SettingsInitializer.getPreferences();
        if (prefKey == null || preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (newValue instanceof Integer) {
            editor.putInt(prefKey, (Integer) newValue);
        } else if (newValue instanceof Long) {
            editor.putLong(prefKey, (Long) newValue);
        } else if (newValue instanceof Boolean) {
            editor.putBoolean(prefKey, (Boolean) newValue);
        } else if (newValue instanceof Calendar) {
            editor.putLong(prefKey, ((Calendar) newValue).getTimeInMillis());
        } else if (newValue == null) {
            // Null removes the key, so the next get returns the default again.
            editor.remove(prefKey);
        } else {
            // Any other type is stored through toString and read back as a String.
            editor.putString(prefKey, newValue.toString());
        }
        // commit writes synchronously before set returns.
        editor.commit();
    }
}
