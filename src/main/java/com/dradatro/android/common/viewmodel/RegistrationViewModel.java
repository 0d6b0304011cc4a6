/*
 * Holds one Registration4ViewModel, created with this object and shared by every caller of the
 * getter.
 */
package com.dradatro.android.common.viewmodel;

/**
 * Registration data; its fourth step holds the unit choice.
 */
public class RegistrationViewModel {
    private final Registration4ViewModel registration4ViewModel = new Registration4ViewModel();

    public Registration4ViewModel getRegistration4ViewModel() {
        return registration4ViewModel;
    }

    public static class Registration4ViewModel {
        /**
         * Built without a key, so the unit choice lives only in memory, starts as true and is lost
         * on restart.
         */
        public final Observable<Boolean> metric = new Observable<Boolean>(true);

        public void setMetric(boolean metric) {
            this.metric.set(metric);
        }
    }
}
