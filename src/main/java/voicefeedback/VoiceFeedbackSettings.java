/*
 * getInstance creates one FitnessAppVoiceFeedbackSettings under the class lock the first time it
 * is called. Subclasses answer language lookups by code or by asset id, and languageInfo uses
 * those lookups to follow the app's selected language.
 */
package voicefeedback;

import com.dradatro.android.common.viewmodel.Observable;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.pushup.settings.FitnessAppVoiceFeedbackSettings;

/**
 * Voice feedback languages as the voice feedback service sees them
 */
public abstract class VoiceFeedbackSettings {

    private static VoiceFeedbackSettings instance;

    /**
     * The language selected in the app's settings, looked up on every get()
     */
    public final Observable<VoiceFeedbackLanguageInfo> languageInfo = new Observable<VoiceFeedbackLanguageInfo>(null) {
        @Override
        public VoiceFeedbackLanguageInfo get() {
            // Reads the common package's VoiceFeedbackSettings, a different class of the same
            // name. The tests set and read selectedLanguageId as an Integer, so the Integer
            // overload answers. The null passed to the constructor is never returned, because get
            // is overridden.
            return getLanguageInfo(com.dradatro.android.common.viewmodel.VoiceFeedbackSettings.get().selectedLanguageId.get());
        }
    };

    /**
     * @return the one FitnessAppVoiceFeedbackSettings
     */
    public static synchronized VoiceFeedbackSettings getInstance() {
        if (instance == null) {
            instance = new FitnessAppVoiceFeedbackSettings();
        }
        return instance;
    }

    public abstract VoiceFeedbackLanguageInfo getLanguageInfo(String languageCode);

    public abstract VoiceFeedbackLanguageInfo getLanguageInfo(Integer assetId);
}
