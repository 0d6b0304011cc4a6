/*
 * Keeps the settings view model given at construction and the main activity handed in afterwards.
 * The activity stays null until setMainActivity runs.
 */
package com.dradatro.android.pushup.viewmodel;

import android.support.v4.app.FragmentActivity;

import com.dradatro.android.common.viewmodel.SettingsViewModel;

/**
 * View model of the user's own page, bound to the main activity.
 */
public class MeViewModel {
    private final SettingsViewModel settingsViewModel;
    private FragmentActivity mainActivity;

    public MeViewModel(SettingsViewModel settingsViewModel) {
        this.settingsViewModel = settingsViewModel;
    }

    public void setMainActivity(FragmentActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
