/*
 * Persists the selected language id and resolves it to a VoiceFeedbackLanguageInfo through lookups
 * a subclass supplies; the static get reaches the app's instance through the ViewModel singleton.
 */
package com.dradatro.android.common.viewmodel;

import android.content.Context;

import java.util.List;

/**
 * Voice feedback settings: the available languages and the selected one
 */
public abstract class VoiceFeedbackSettings {

    /**
     * Id of the selected language, English (1) by default. Its key differs from the language
     * list preference's, which stores the id as a String.
     */
    public final Observable<Integer> selectedLanguageId = new Observable<Integer>("vfb_selected_language_id", 1);

    /**
     * The selected language, looked up on every get()
     */
    public final Observable<VoiceFeedbackLanguageInfo> selectedLanguageInfo =
            new Observable<VoiceFeedbackLanguageInfo>(null) {
                @Override
                public VoiceFeedbackLanguageInfo get() {
                    // Looks the language up from the current id on every call, so changing
                    // selectedLanguageId changes the result without touching this Observable.
                    return getLanguageInfo(selectedLanguageId.get());
                }
            };

    /**
     * @return the voice feedback settings of the app
     */
    public static VoiceFeedbackSettings get() {
        // Requires ViewModel's instance and its settings view model to be set; otherwise this
        // throws NullPointerException.
        return ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings();
    }

    /**
     * Subclasses load their language list here.
     */
    public abstract void init(Context context);

    /**
     * Looks a language up by its numeric id, the same value selectedLanguageId holds.
     */
    public abstract VoiceFeedbackLanguageInfo getLanguageInfo(Integer id);

    /**
     * Looks a language up by its code, such as "en".
     */
    public abstract VoiceFeedbackLanguageInfo getLanguageInfo(String language);

    public abstract List<VoiceFeedbackLanguageInfo> getLanguageInfos();
}
