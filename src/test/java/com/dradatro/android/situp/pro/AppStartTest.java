/*
 * Robolectric tests of application start-up and the launch path. Before each test, Robolectric
 * runs the application's onCreate, so every test begins with one start counted and the install
 * event recorded. Calling onCreate again stands for a later start of the app. The last test
 * follows the launcher path from Splashscreen to MainActivity, then the screens its buttons open,
 * and finally its closing on an ExitApplicationEvent posted to the default EventBus.
 */
package com.dradatro.android.situp.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.dradatro.android.analytics.AnalyticsTracker;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.activities.Splashscreen;
import com.dradatro.android.pushup.activities.StageChooseActivity;
import com.dradatro.android.pushup.activities.UsageDialogActivity;
import com.dradatro.android.pushup.contentProvider.VoiceLanguageStore;
import com.dradatro.android.pushup.events.ui.ExitApplicationEvent;
import com.dradatro.android.pushup.viewmodel.PushUpAppSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Looked up on each call, so a test that runs onCreate again reads the settings as they stand
     * after that run.
     */
    private static PushUpAppSettings appSettings() {
        return PushUpViewModel.getPushUpInstance().getSettingsViewModel().getAppSettings();
    }

    @Test
    public void startsAreCountedAndTheInstallIsTrackedOnce() {
        // The start Robolectric performed before the test recorded exactly one event, app_install,
        // and set the start count to 1.
        assertEquals(1, AnalyticsTracker.getTrackedEvents().size());
        assertEquals("app_install", AnalyticsTracker.getTrackedEvents().get(0).getName());
        assertEquals(1, appSettings().appStartCount.get().intValue());

        // a second start reads the settings from the same preferences
        RuntimeEnvironment.getApplication().onCreate();

        // The second start raises the count to 2, and the tracker list ends empty, so the install
        // is not tracked again.
        assertEquals(2, appSettings().appStartCount.get().intValue());
        assertTrue(AnalyticsTracker.getTrackedEvents().isEmpty());
    }

    @Test
    public void aNewVersionCodeMarksBuiltInLanguagesCurrent() throws Exception {
        DradatroPushUpApplication app = (DradatroPushUpApplication) RuntimeEnvironment.getApplication();
        VoiceLanguageStore store = VoiceLanguageStore.getInstance(app);
        VoiceFeedbackLanguageInfo english = store.getLanguageInfo("en");
        // English is given an older version, the initial-download flag is set, and the package
        // versionCode is raised to 2 through Robolectric's shadow PackageManager. The next
        // onCreate therefore sees a version change.
        english.version.set("_v1");
        store.saveLanguageInfo(english);
        appSettings().voiceFeedbackInitialDownload.set(true);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;

        app.onCreate();

        // Read back from the store, because onCreate saved its own copy of the row.
        english = store.getLanguageInfo("en");
        // The new version code marks built-in English as current, clears the initial-download flag
        // and stores 2 as the installed version.
        assertEquals(english.getCurrentVersionOfLanguage(), english.version.get());
        assertFalse(appSettings().voiceFeedbackInitialDownload.get());
        assertEquals(2, appSettings().installedVersion.get().intValue());
    }

    @Test
    public void launcherOpensTheMainScreenWhichReachesTheScreensAndClosesOnExit() {
        // setup() takes the activity through create, start and resume. By then Splashscreen has
        // started MainActivity and is finishing.
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Started with the splash screen's intent, as the launcher path would start it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        // The button captions are only printed for inspection; nothing asserts on them.
        StringBuilder shown = new StringBuilder();
        for (int id : new int[] {R.id.main_btn_training, R.id.main_btn_record, R.id.main_btn_stages,
                R.id.main_btn_training_days, R.id.main_btn_settings}) {
            shown.append(((Button) main.findViewById(id)).getText()).append('\n');
        }
        System.out.print("Main screen shows:\n" + shown);

        // getNextStartedActivity consumes the recorded intent, so each assert sees the intent from
        // the click just before it.
        main.findViewById(R.id.main_btn_training).performClick();
        assertEquals(UsageDialogActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.main_btn_stages).performClick();
        assertEquals(StageChooseActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // MainActivity finishes on this event, which requires it to be listening on the default
        // bus while resumed. destroy() then ends the lifecycle the controller began.
        EventBus.getDefault().post(new ExitApplicationEvent());
        assertTrue(main.isFinishing());
        controller.destroy();
    }
}
