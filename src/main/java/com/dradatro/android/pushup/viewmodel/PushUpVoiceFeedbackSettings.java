/*
 * Looks up voice feedback language records in VoiceLanguageStore, using the application context
 * held by the view model singleton. Any record that VoiceFeedbackUtils reports as unavailable gets
 * its isAvailable flag set to false. The flag is only ever cleared here and never set back to
 * true, so a record keeps whatever value the store gave it otherwise. The application context must
 * be set on the view model before these lookups run, as DradatroPushUpApplication.onCreate does.
 */
package com.dradatro.android.pushup.viewmodel;

import android.content.Context;

import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.common.viewmodel.VoiceFeedbackSettings;
import com.dradatro.android.pushup.contentProvider.VoiceLanguageStore;
import com.dradatro.android.pushup.util.VoiceFeedbackUtils;

import java.util.List;

/**
 * Voice feedback settings backed by the VoiceLanguageStore
 *
 */
public class PushUpVoiceFeedbackSettings extends VoiceFeedbackSettings {

    @Override
    public void init(Context context) {
        
    }

    /**
     * Get language info instance
     * 
     * @param language
     * @return LanguageInfo
     */
    @Override
    public VoiceFeedbackLanguageInfo getLanguageInfo(Integer language) {
        // A null result from the store is passed back unchanged, so callers must check for it.
        Context context = PushUpViewModel.getPushUpInstance().getApplicationContext();
        VoiceFeedbackLanguageInfo voiceFeedbackLanguageInfo = VoiceLanguageStore.getInstance(context)
                .getLanguageInfo(language);
        // The null check comes first, so an unknown language yields null instead of an exception.
        if (voiceFeedbackLanguageInfo != null && !VoiceFeedbackUtils.isLanguageAvailable(voiceFeedbackLanguageInfo)) {
            voiceFeedbackLanguageInfo.isAvailable.set(false);
        }
        return voiceFeedbackLanguageInfo;
    }

    @Override
    public VoiceFeedbackLanguageInfo getLanguageInfo(String name) {
        Context context = PushUpViewModel.getPushUpInstance().getApplicationContext();
        VoiceFeedbackLanguageInfo voiceFeedbackLanguageInfo = VoiceLanguageStore.getInstance(context)
                .getLanguageInfo(name);
        if (voiceFeedbackLanguageInfo != null && !VoiceFeedbackUtils.isLanguageAvailable(voiceFeedbackLanguageInfo)) {
            voiceFeedbackLanguageInfo.isAvailable.set(false);
        }
        return voiceFeedbackLanguageInfo;
    }
    
    @Override
    public List<VoiceFeedbackLanguageInfo> getLanguageInfos() {
        // Uses the base ViewModel singleton accessor, unlike the two single-language lookups
        // above.
        Context context = ViewModel.getInstance().getApplicationContext();
        List<VoiceFeedbackLanguageInfo> voiceFeedbackLanguageInfos = VoiceLanguageStore.getInstance(context)
                .getLanguageInfos();
        // Each record is changed in place, so the same list the store returned is handed back.
        for (VoiceFeedbackLanguageInfo voiceFeedbackLanguageInfo : voiceFeedbackLanguageInfos) {
            if (!VoiceFeedbackUtils.isLanguageAvailable(voiceFeedbackLanguageInfo)) {
                voiceFeedbackLanguageInfo.isAvailable.set(false);
            }
        }
        return voiceFeedbackLanguageInfos;
    }
}
