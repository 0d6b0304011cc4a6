/*
 * Lazily creates one FitnessAppConfiguration and serves it to all callers. Its methods forward pro
 * status and the upgrade link to ProConfig, read the app name from resources and read the user id
 * from the settings view model.
 */
package com.dradatro.android.common;

import android.content.Context;

import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.lifecycle.ActivityLifecycleListener;
import com.dradatro.android.situp.pro.ProConfig;
import com.dradatro.android.situp.pro.R;

/**
 * The app's configuration. There is one instance, a FitnessAppConfiguration; the other
 * configuration names (FacConfiguration, Configs, ApplicationStatus) all hand out this one.
 */
public abstract class ProjectConfiguration {
    private static ProjectConfiguration instance;
    /**
     * Created along with the configuration and handed out unchanged by getLifecycleListener.
     */
    private final ActivityLifecycleListener lifecycleListener = new ActivityLifecycleListener();

    public static ProjectConfiguration getInstance() {
        // The first call decides the concrete class; later calls return the same object.
        if (instance == null) {
            instance = new FitnessAppConfiguration();
        }
        return instance;
    }

    public boolean isPro() {
        return ProConfig.getInstance().isPro();
    }

    public String getProAppMarketUrl() {
        return ProConfig.getInstance().getGoProLink();
    }

    public String getAppname(Context context) {
        return context.getString(R.string.app_name);
    }

    public long getUserId() {
        // The stored id is unboxed to a primitive long.
        return ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get();
    }

    public Object getLifecycleListener() {
        return lifecycleListener;
    }
}
