/*
 * Holds one language's data in keyless Observables, so every value lives in memory only and is
 * lost with the object. Version checks compare the stored version with a fixed per-language
 * target: "_v2" for "en" and "_v1" for every other language.
 */
package com.dradatro.android.common.viewmodel;

import android.content.Context;

import java.util.Locale;

/**
 * One voice feedback language: its code, the version of its voice pack on the device and whether
 * the pack is there (built in or downloaded)
 */
public class VoiceFeedbackLanguageInfo {

    /**
     * Version of the newest voice pack of each language; English is built in
     */
    private static final String ENGLISH_VERSION = "_v2";
    /**
     * Target version for every language other than "en".
     */
    private static final String PACK_VERSION = "_v1";

    private final int id;
    private final int gender;
    private final String systemName;

    public final Observable<String> language;
    public final Observable<String> version;
    public final Observable<Boolean> isAvailable;
    public final Observable<Boolean> isBuiltIn;

    /**
     * Whether the language can be used; the same observable as isAvailable
     */
    public final Observable<Boolean> enabled;

    public VoiceFeedbackLanguageInfo(int id, String language, String version, boolean isAvailable,
            boolean isBuiltIn, int gender, String systemName) {
        this.id = id;
        this.gender = gender;
        this.systemName = systemName;
        this.language = new Observable<String>(language);
        this.version = new Observable<String>(version);
        this.isAvailable = new Observable<Boolean>(isAvailable);
        this.isBuiltIn = new Observable<Boolean>(isBuiltIn);
        // Same object, not a copy: setting enabled also sets isAvailable and the other way round.
        this.enabled = this.isAvailable;
    }

    public int getId() {
        return id;
    }

    /**
     * @return 1 for a female voice, 2 for a male one
     */
    public int getGender() {
        return gender;
    }

    /**
     * @return the name of the language's folder, e.g. "de1"
     */
    public String getSystemName() {
        return systemName;
    }

    /**
     * @return the version of the newest voice pack of this language
     */
    public String getCurrentVersionOfLanguage() {
        // Any language code other than "en" gets PACK_VERSION, e.g. "de" gives "_v1".
        return "en".equals(language.get()) ? ENGLISH_VERSION : PACK_VERSION;
    }

    /**
     * @return true if the pack is on the device but older than the newest one
     */
    public boolean isUpdateAvailable() {
        // E.g. "en" on the device with version "_v1" gives true, "de" with "_v1" gives false; a
        // pack not on the device never reports an update. Setting isAvailable to null makes the
        // unboxing throw NullPointerException.
        return isAvailable.get() && !getCurrentVersionOfLanguage().equals(version.get());
    }

    /**
     * @return true if the newest pack is on the device
     */
    public boolean isLanguageAvailableAndActual() {
        // True only when available and the version matches, e.g. "de" with "_v1".
        return isAvailable.get() && !isUpdateAvailable();
    }

    /**
     * @return the language's name in the context's language, e.g. "German"
     */
    public String getLanguageLongFormat(Context context) {
        // The language code alone forms the Locale, and the name is rendered in the
        // configuration's locale, e.g. "de" with an English configuration gives "German".
        return new Locale(language.get()).getDisplayLanguage(context.getResources().getConfiguration().locale);
    }

    /**
     * An overload taking a Context, not Object.toString, since the language name needs the
     * context's locale.
     */
    public String toString(Context context) {
        return getLanguageLongFormat(context) + " (id " + id + ", " + systemName + ", version " + version.get()
                + ", available " + isAvailable.get() + ", built in " + isBuiltIn.get() + ")";
    }
}
