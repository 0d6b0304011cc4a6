package com.dradatro.android.pushup.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.common.viewmodel.ViewModel;

/**
 * this is the parent view model for the app. Every functional view model needed for the app can be retrieved from here 
 *
 */
public class PushUpViewModel extends ViewModel {
	
    private final MainViewModel mainViewModel;
    private SocialSharingViewModel socialSharingViewModel;
    private GoProViewModel goProViewModel;
    private CrossPromoViewModel crossPromoViewModel;
    private HistoryViewModel historyViewModel;

    private MeViewModel meViewModel;

    /**
     * Get Instance for this view model
     * @return instance of view model
     */
    public static PushUpViewModel getInstance() {
    	return getPushUpInstance();
    }
    
    /**
     * PushUpViewModel is a singleton, use getPushUpInstance()
     */
    private PushUpViewModel() {
        // This must be assigned before the next two lines read it. The registration metric flag is
        // copied once here and does not follow later changes to the general setting.
        settingsViewModel = new PushUpSettingsViewModel();
        registrationViewModel.getRegistration4ViewModel().setMetric(settingsViewModel.getGeneralSettings().isMetric());
        mainViewModel = new MainViewModel(getSettingsViewModel());
    }

    /**
     * Returns the singleton instance, typed as PushUpViewModel
     * 
     * @return instance of PushUpViewModel
     */
    public static PushUpViewModel getPushUpInstance() {
        // Not synchronized: two threads calling this at once could each construct an instance.
        if (instance == null) {
            instance = new PushUpViewModel();
        }
        return (PushUpViewModel) instance;
    }
    
    @Override
    public PushUpSettingsViewModel getSettingsViewModel() {
        return (PushUpSettingsViewModel)settingsViewModel;
    }
    
    /**
     * @return the mainViewModel
     */
    public MainViewModel getMainViewModel() {
        return mainViewModel;
    }

    /**
     * Create SocialSharingViewModel
     * 
     * @param activity
     */
    public void createSocialSharingViewModel(Activity activity) {
        // Unlike the other create methods, this replaces any existing instance, so it is bound to
        // the most recent activity.
        socialSharingViewModel = new SocialSharingViewModel(activity);
    }

    /**
     * @return SocialSharingViewModel
     */
    public SocialSharingViewModel getSocialSharingViewModel() {
        // Returns null until the matching create method has run; the same holds for the go-pro,
        // cross-promo and me getters.
        return socialSharingViewModel;
    }

    /**
     * Create GoProViewModel
     * 
     * @param activity
     */
    public void createGoProViewModel(Activity activity) {
        // Created only once. Later calls keep the view model bound to the first activity passed
        // in.
        if (goProViewModel == null) {
            goProViewModel = new GoProViewModel(activity);
        }
    }

    /**
     * @return GoProViewModel
     */
    public GoProViewModel getGoProViewModel() {
        return goProViewModel;
    }

    /**
     * Create CrossPromoViewModel
     * 
     * @param activity
     */
    public void createCrossPromoViewModel(Activity activity) {
        if (crossPromoViewModel == null) {
            crossPromoViewModel = new CrossPromoViewModel(activity);
        }
    }

    /**
     * @return CrossPromoViewModel
     */
    public CrossPromoViewModel getCrossPromoViewModel() {
        return crossPromoViewModel;
    }

    /**
     * Create MeViewModel
     * 
     * @param activity
     */
    public void createMeViewModel(FragmentActivity activity) {
        // Later calls neither rebuild it nor update its main activity.
        if (meViewModel == null) {
            meViewModel = new MeViewModel(getSettingsViewModel());
            meViewModel.setMainActivity(activity);
        }
    }

    /**
     * @return MeViewModel
     */
    public MeViewModel getMeViewModel() {
        return meViewModel;
    }

    @Override
    public void setApplicationContext(Context context) {
        // The base context is set before voice feedback init. The voice settings look up the
        // application context through this singleton.
        super.setApplicationContext(context);
        
        //initialize the audio module
        settingsViewModel.getVoiceFeedbackSettings().init(context);
    }

    /**
     * Returns the HistoryViewModel, created on first use
     * 
     * @return the history view model
     */
    public HistoryViewModel getHistoryViewModel() {
    	if (historyViewModel == null){
    		historyViewModel = new HistoryViewModel();
    	}
    	
    	return this.historyViewModel;
    }
}
