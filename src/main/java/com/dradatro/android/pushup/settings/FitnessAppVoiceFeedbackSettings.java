package com.dradatro.android.pushup.settings;

import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.pushup.contentProvider.ContentProviderManager;

import java.util.List;

import voicefeedback.LanguageInfo;
import voicefeedback.LanguageUtils;
import voicefeedback.VoiceFeedbackSettings;

/**
 * Supplies voice feedback languages from the content provider, with any language whose files are
 * not downloaded reported as disabled.
 */
public class FitnessAppVoiceFeedbackSettings extends VoiceFeedbackSettings {

    @Override
    public final LanguageInfo getLanguageInfo(String languageCode) {
        DradatroBaseApplication application = DradatroBaseApplication.getInstance();
        ContentProviderManager contentProviderManager = ContentProviderManager.getInstance(application);
        LanguageInfo languageInfo = contentProviderManager.getLanguageInfo(languageCode);

        // A null result, when no language matches, is returned unchanged. The flag is only ever
        // cleared here, so a downloaded language keeps its stored enabled state.
        if (languageInfo != null && !LanguageUtils.isDownloaded(application, languageInfo)) {
            languageInfo.enabled.set(false);
        }

        return languageInfo;
    }

    @Override
    public final LanguageInfo getLanguageInfo(Integer assetId) {
        DradatroBaseApplication application = DradatroBaseApplication.getInstance();
        ContentProviderManager contentProviderManager = ContentProviderManager.getInstance(application);
        LanguageInfo languageInfo = contentProviderManager.getLanguageInfo(assetId);

        if (languageInfo != null && !LanguageUtils.isDownloaded(application, languageInfo)) {
            languageInfo.enabled.set(false);
        }

        return languageInfo;
    }

    public static List<LanguageInfo> getLanguageInfos() {
        DradatroBaseApplication application = DradatroBaseApplication.getInstance();
        ContentProviderManager contentProviderManager = ContentProviderManager.getInstance(application);
        List<LanguageInfo> languageInfos = contentProviderManager.getLanguageInfos();

        // Every entry is checked, so callers never see an undownloaded language as enabled.
        for (LanguageInfo languageInfo : languageInfos) {
            if (!LanguageUtils.isDownloaded(application, languageInfo)) {
                languageInfo.enabled.set(false);
            }
        }

        return languageInfos;
    }
}
