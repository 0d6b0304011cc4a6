/*
 * Looks up voice-feedback language entries in the app-wide VoiceLanguageStore by language code, by
 * asset id, or as the full list. Any entry that VoiceFeedbackUtils reports as unavailable has its
 * enabled flag set to false before it is returned. Each call fetches the application singleton and
 * the store again, so this class keeps no state of its own.
 */
package com.dradatro.android.pushup.settings;

import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.pushup.contentProvider.VoiceLanguageStore;
import com.dradatro.android.pushup.util.VoiceFeedbackUtils;

import java.util.List;

import voicefeedback.VoiceFeedbackSettings;

public class FitnessAppVoiceFeedbackSettings extends VoiceFeedbackSettings {

    @Override
    public final VoiceFeedbackLanguageInfo getLanguageInfo(String languageCode) {
        DradatroBaseApplication application = DradatroBaseApplication.getInstance();
        VoiceLanguageStore languageStore = VoiceLanguageStore.getInstance(application);
        VoiceFeedbackLanguageInfo languageInfo = languageStore.getLanguageInfo(languageCode);

        // A null result means the store has no entry for this code; it is returned as is, and the
        // availability check is skipped.
        if (languageInfo != null && !VoiceFeedbackUtils.isLanguageAvailable(languageInfo)) {
            languageInfo.enabled.set(false);
        }

        return languageInfo;
    }

    @Override
    public final VoiceFeedbackLanguageInfo getLanguageInfo(Integer assetId) {
        DradatroBaseApplication application = DradatroBaseApplication.getInstance();
        VoiceLanguageStore languageStore = VoiceLanguageStore.getInstance(application);
        VoiceFeedbackLanguageInfo languageInfo = languageStore.getLanguageInfo(assetId);

        // This uses the same null and availability handling as the code-based lookup, keyed by
        // asset id instead.
        if (languageInfo != null && !VoiceFeedbackUtils.isLanguageAvailable(languageInfo)) {
            languageInfo.enabled.set(false);
        }

        return languageInfo;
    }

    public static List<VoiceFeedbackLanguageInfo> getLanguageInfos() {
        DradatroBaseApplication application = DradatroBaseApplication.getInstance();
        VoiceLanguageStore languageStore = VoiceLanguageStore.getInstance(application);
        List<VoiceFeedbackLanguageInfo> languageInfos = languageStore.getLanguageInfos();

        // Unlike the single lookups, entries here are not null-checked. Flags are only ever
        // switched off, never back on, so an available language keeps whatever flag it already
        // had.
        for (VoiceFeedbackLanguageInfo languageInfo : languageInfos) {
            if (!VoiceFeedbackUtils.isLanguageAvailable(languageInfo)) {
                languageInfo.enabled.set(false);
            }
        }

        return languageInfos;
    }
}
