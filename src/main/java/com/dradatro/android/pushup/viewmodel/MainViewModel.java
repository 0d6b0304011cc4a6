/*
 * Holds the settings view model given at construction, the current workout session and two
 * observables for the screen: whether the last result was a new record, starting false, and a
 * motivation number, starting at 0.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.viewmodel.Observable;
import com.dradatro.android.common.viewmodel.SettingsViewModel;
import com.dradatro.android.pushup.data.Session;

/**
 * Model of the main flow: the running workout session and the result of the last one.
 */
public class MainViewModel {
    private final SettingsViewModel settingsViewModel;
    /**
     * Null until setSession is called; getSession returns whatever was set last, null included.
     */
    private Session session;
    public final Observable<Boolean> newRecord = new Observable<Boolean>(false);
    public final Observable<Integer> motivationNumber = new Observable<Integer>(0);

    public MainViewModel(SettingsViewModel settingsViewModel) {
        this.settingsViewModel = settingsViewModel;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }
}
