/*
 * Application start-up: onCreate prepares the voice language store, the settings and the
 * application status. It then hands the context to the PushUpViewModel singleton and sets up
 * analytics, debug-only crash reporting with StrictMode, data binding and logging. Next it counts
 * app starts in the app settings and sends an install event on the first one. It also compares the
 * package versionCode with the stored installed version, so built-in voice languages are refreshed
 * once after each upgrade. The superclass onCreate runs last.
 */
package com.dradatro.android.situp.pro;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;

import com.dradatro.android.analytics.AnalyticsTracker;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.DeviceInfo;
import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.common.util.settings.SettingsInitializer;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.contentProvider.VoiceLanguageStore;
import com.dradatro.android.pushup.events.EventFactory;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import gueei.binding.Binder;

import shared.Logger;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * Custom application
 */
@ReportsCrashes(formKey = "", mailTo = "debug@crashreports.example")
public class DradatroPushUpApplication extends DradatroBaseApplication {
    
    @Override
    public void onCreate() {
        // initialize the voice language store
        VoiceLanguageStore.getInstance(this);
        
        // initialize the settings
        SettingsInitializer.initializeSetting(this);
        
        // tell the application status that the application is alive
        ApplicationStatus.getInstance().init(this);
        
        // This also runs the voice feedback settings init, and it must come before any voice
        // language lookup, since those lookups read the context from this singleton.
        PushUpViewModel.getPushUpInstance().setApplicationContext(this);
        
        // init analytics
        AnalyticsTracker.init(this, "http://tracking.example:80/webapps/services",
                ProConfig.getInstance().getApiKey(), DeviceInfo.getDeviceModel(), DeviceInfo.getOsVersion(),
                DeviceInfo.getLocale(), DeviceInfo.getScreenSize(this), DeviceInfo.getDeviceId(this));
        // set the user id
        AnalyticsTracker.setUserId(ApplicationStatus.getInstance().getAppConfiguration().getUserId());
        // Reads the app configuration from ApplicationStatus, which is why ApplicationStatus is
        // initialized above, and casts it to FitnessAppConfiguration for the app key.
        AnalyticsTracker.setAppKey(((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getAppKey());
        // start analytics session
        AnalyticsTracker.startTracking();
        
        // set up ACRA crash reporting
        if (ProConfig.getInstance().isDebugMode()) {
            // check if the android version is at least gingerbread
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // Only in debug mode and from Gingerbread on. The thread policy permits disk and
                // network access but logs and then kills the process on any other violation it
                // detects.
                ACRA.init(this);
                // enable StrictMode for threads (detect error prone code)
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyDialog()
                        .permitDiskReads().permitDiskWrites().permitNetwork().penaltyLog().penaltyDeath().build());
            }
        }
        Binder.init(this);
        Logger.init();
        
        // A stored count of 0 marks the first start. The first start reads 0, sends the install
        // event and stores 1; the next start reads 1 and skips it.
        int appStartCount = PushUpViewModel.getPushUpInstance().getSettingsViewModel().getAppSettings().appStartCount.get();
        
        // track app installation analytics event
        if (appStartCount == 0) {
            AnalyticsTracker.track(EventFactory.createEvent("app_install", System.currentTimeMillis()),
                    new InstallCallback(this));
        }
        
        // Incremented after the install check, so that check sees the old count.
        PushUpViewModel.getPushUpInstance().getSettingsViewModel().getAppSettings().appStartCount.set(appStartCount + 1);
        
        try {
            // Example: with 12 stored and a versionCode of 13, languages are updated and 13 is
            // saved, so the update runs once per upgrade.
            int currentVersion = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
            int installedVersion = PushUpViewModel.getPushUpInstance().getSettingsViewModel().getAppSettings().installedVersion
                    .get();
            if (installedVersion < currentVersion) {
                // versionCode of the package has changed: update languages
                updateVoiceLanguages();
                // set the updated version
                PushUpViewModel.getPushUpInstance().getSettingsViewModel().getAppSettings().installedVersion
                        .set(currentVersion);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen ...
        } catch (Exception e) {
            // Start-up continues without saving the new version, so the update is tried again on
            // the next start.
            Logger.error("FitnessApps", "DradatroApplication::checkForVersionUpdate failed " + e.getMessage());
        }
        
        super.onCreate();
    }
    
    /**
     * Sets the saved version of every built-in voice language to its current version and resets the initial voice
     * feedback download flag.
     */
    private void updateVoiceLanguages() {
        for (VoiceFeedbackLanguageInfo voiceFeedbackLanguageInfo : VoiceLanguageStore.getInstance(this).getLanguageInfos()) {
            // Only built-in languages get the current version; other records keep their stored
            // one.
            if (voiceFeedbackLanguageInfo.isBuiltIn.get()) {
                voiceFeedbackLanguageInfo.version.set(voiceFeedbackLanguageInfo.getCurrentVersionOfLanguage());
                // Each changed record is written back to the store on its own.
                VoiceLanguageStore.getInstance(this).saveLanguageInfo(voiceFeedbackLanguageInfo);
            }
        }
        
        // Reset after the loop, even when no built-in language was found.
        PushUpViewModel.getPushUpInstance().getSettingsViewModel().getAppSettings().voiceFeedbackInitialDownload.set(false);
    }
}
