/*
 * Robolectric tests that drive the settings screen as a user would. open builds SettingsActivity
 * and takes the SettingsFragment at android.R.id.content; click turns a preference key into its
 * list position and clicks that row; press clicks a dialog button. Each step then runs the main
 * looper, so dialogs, toasts and posted work exist before the asserts. The voice-language tests
 * serve a temporary folder through VoicePackServer, point downloads at it with the
 * voice_pack_server_url system property, and poll with waitFor because the download runs on its
 * own thread.
 */
package app.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dradatro.android.common.util.DeviceInfo;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.common.viewmodel.VoiceFeedbackSettings;
import com.dradatro.android.pushup.contentProvider.VoiceLanguageStore;
import com.dradatro.android.pushup.events.ui.ExitApplicationEvent;
import com.dradatro.android.pushup.model.DataManager;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.situp.pro.ProConfig;
import com.dradatro.android.situp.pro.R;
import com.dradatro.android.voicefeedback.VoicePackServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * A fresh folder for each test, served as the server's root by startServer.
     */
    @Rule
    public TemporaryFolder packs = new TemporaryFolder();

    SettingsActivity activity;
    SettingsFragment fragment;
    VoicePackServer server;

    @After
    public void stopServer() {
        // System properties are JVM-wide, so the URL is cleared after every test. Otherwise a
        // later download would go to a server that has already stopped.
        System.clearProperty("voice_pack_server_url");
        if (server != null) {
            server.stop();
        }
    }

    void open() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    static void idle() {
        // Runs everything queued on the main looper, so the results of a click, or anything posted
        // from another thread, take effect before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView list(BasePreferenceFragment screen) {
        return (ListView) screen.getView().findViewById(android.R.id.list);
    }

    /** keys of the entries in the list, top to bottom */
    List<String> listedKeys() {
        // Each row's item is a Preference, and its key gives the row's position as click needs it.
        ListAdapter adapter = list(fragment).getAdapter();
        List<String> keys = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            keys.add(((Preference) adapter.getItem(i)).getKey());
        }
        return keys;
    }

    /** clicks the entry as the list does */
    void click(String key) {
        int position = listedKeys().indexOf(key);
        // An unlisted key fails the test with its name instead of clicking row -1.
        if (position < 0) {
            fail("not listed: " + key);
        }
        // The position doubles as the row id; no row view is passed.
        list(fragment).performItemClick(null, position, position);
        idle();
    }

    Preference entry(int keyRes) {
        return fragment.preferenceScreen.findPreference(activity.getString(keyRes));
    }

    String nextStartedUrl() {
        // getNextStartedActivity takes the intent off the recorded queue, so successive calls read
        // the started activities in order.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    @Test
    public void listsItsEntriesWithLoginFirstWhenLoggedOut() {
        open();
        List<String> keys = listedKeys();
        assertEquals(17, keys.size());
        assertEquals("login", keys.get(0));
        assertTrue(keys.containsAll(Arrays.asList("notification", "trainingEntryPoint", "vfb_selected_language",
                "resetTrainingPlan", "goPro", "promoCode", "about", "exit")));
        assertEquals("Reminder [PRO]", entry(R.string.pref_key_notification).getTitle().toString());
    }

    @Test
    public void inProTheReminderEntryOpensTheReminderSettings() {
        // Set before open so the screen is built as pro. ProConfig ties the flag to the running
        // application, so it does not carry over to other tests.
        ProConfig.getInstance().setPro(true);
        open();
        assertFalse(listedKeys().contains("goPro"));
        click("notification");
        // The reminder screen is another SettingsActivity; building it from the recorded intent
        // shows the ReminderFragment.
        activity = Robolectric.buildActivity(SettingsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ReminderFragment reminder = (ReminderFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Clicking the first reminder row switches notificationEnabled on in the shared settings
        // view model.
        list(reminder).performItemClick(null, 0, 0);
        assertTrue(PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings().notificationEnabled.get());
    }

    @Test
    public void aboutShowsTheVersion() {
        open();
        click("about");
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The message starts with the app name and version, then two CRLF line breaks, then the
        // credits.
        assertTrue(message, message.startsWith("Push-Ups 1.0\r\n\r\nIdea and development"));
    }

    @Test
    public void feedbackStartsAMailChooserWithSubjectAndBody() {
        open();
        click("feedback");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as EXTRA_INTENT; its body names the device
        // model.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Push-Ups 1.0 feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Device: " + DeviceInfo.getDeviceModel()));
    }

    @Test
    public void resetPlanAsksThenResetsAndToasts() {
        DataManager store = DataManager.getInstance(RuntimeEnvironment.getApplication());
        // Progress moves to day 3 first, so the reset has something to undo. The click only asks;
        // day 3 remains until the positive button is pressed.
        store.setTrainingProgress(store.getCurrentPlanId(), store.getCurrentStageId(), 3);
        open();
        click("resetTrainingPlan");
        assertEquals(3, store.getCurrentTrainingPlan().getDay());
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, store.getCurrentTrainingPlan().getDay());
        assertEquals(activity.getString(R.string.toast_reset_training_plan), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkEntriesOpenTheirPages() {
        open();
        // Each click records one started activity, which nextStartedUrl consumes. Rate-us and
        // go-pro both lead to the app's store page, and the terms and privacy entries lead to
        // their listeners' URL constants.
        click(activity.getString(R.string.pref_key_rate_us));
        assertEquals("market://details?id=com.dradatro.android.situp.pro", nextStartedUrl());
        click(activity.getString(R.string.pref_key_like_button));
        assertEquals("https://www.facebook.com/samplestudio", nextStartedUrl());
        click(activity.getString(R.string.pref_key_terms_and_privacy));
        assertEquals(TermsClickListener.URL, nextStartedUrl());
        click(activity.getString(R.string.pref_key_privacy));
        assertEquals(PrivacyClickListener.URL, nextStartedUrl());
        click("goPro");
        assertEquals("market://details?id=com.dradatro.android.situp.pro", nextStartedUrl());
    }

    public static class ExitListener {
        int exits;

        @Subscribe
        public void onExit(ExitApplicationEvent event) {
            exits++;
        }
    }

    @Test
    public void exitFinishesAndPostsTheEvent() {
        ExitListener listener = new ExitListener();
        // Registered before the click so the post is seen. Unregistered in finally because the
        // default bus outlives the test, even when an assertion fails.
        EventBus.getDefault().register(listener);
        try {
            open();
            click("exit");
            assertTrue(activity.isFinishing());
            assertEquals(1, listener.exits);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void loggedInTheEntryShowsTheNameAndAClickLogsOut() {
        // A first name, last name, email and login type of 1 make the screen show the logged-in
        // entry.
        LoginManager login = LoginManager.getInstance();
        login.firstName.set("Anna");
        login.lastName.set("Berg");
        login.email.set("anna@example.com");
        login.loginType.set(1);
        open();
        Preference entry = entry(R.string.pref_key_login);
        assertEquals("Log out", entry.getTitle().toString());
        // The summary is the first and last name with the email in brackets, and the entry moves
        // from the top to just below about.
        assertEquals("Anna Berg (anna@example.com)", entry.getSummary().toString());
        assertEquals(listedKeys().indexOf("about") + 1, listedKeys().indexOf("login"));

        // One click logs out and rebuilds the entry: its title turns back and it returns to the
        // top.
        click("login");
        assertFalse(login.isLoggedIn());
        assertEquals("Log in", entry.getTitle().toString());
        assertEquals("login", listedKeys().get(0));
    }

    @Test
    public void licensesShowsTheDialog() {
        open();
        click(activity.getString(R.string.pref_key_license));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void promoCodeAsksForLoginWhenRequired() {
        // A fresh SessionState keeps the login requirement at its default, under which the promo
        // entry asks the user to log in first.
        AppClock.sessionState = new SessionState();
        open();
        click(activity.getString(R.string.pref_key_promocode));
        assertEquals(activity.getString(R.string.login_first),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void promoCodeDialogDoesNotRedeem() {
        AppClock.sessionState = new SessionState();
        // With the login requirement off, the entry opens the promo code dialog itself.
        AppClock.sessionState.loginRequired.set(false);
        open();
        click(activity.getString(R.string.pref_key_promocode));
        PromoCodeDialog dialog = (PromoCodeDialog) ShadowDialog.getLatestDialog();
        // The dialog stays open showing the invalid message, nothing is hidden, and the promo
        // entry stays listed.
        dialog.codeField.setText("FREE-PRO");
        dialog.redeemButton.performClick();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.promo_code_invalid), dialog.messageView.getText().toString());
        assertFalse(PromoCodeManager.getInstance(activity).isPromoCodeHidden());
        assertTrue(listedKeys().contains(activity.getString(R.string.pref_key_promocode)));
    }

    /** opens settings and picks the language in the list dialog of its entry */
    ListPreference choose(int languageId) {
        open();
        click("vfb_selected_language");
        ListPreference entry = (ListPreference) fragment.preferenceScreen.findPreference("vfb_selected_language");
        // The row is found by the language id as text among the entry values; 2 matches the value
        // 2 wherever it sits in the list.
        int index = Arrays.asList(entry.getEntryValues()).indexOf(String.valueOf(languageId));
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, index, index);
        idle();
        return entry;
    }

    /** serves the packs folder, with a German pack when withPack is set */
    void startServer(boolean withPack) throws Exception {
        if (withPack) {
            // The pack is laid out as the download URL asks for it: app folder, then language,
            // gender and version. Its de1/ folder is dropped when unpacking, so the clip lands in
            // audio/de1/one.ogg.
            File pack = packs.newFolder("android-pushup");
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(pack, "de1_v1.zip")))) {
                zip.putNextEntry(new ZipEntry("de1/one.ogg"));
                zip.write(new byte[] {1, 2, 3});
            }
        }
        server = VoicePackServer.start(packs.getRoot(), 0);
        // The server's URL now overrides the configured server for any download started without an
        // explicit address.
        System.setProperty("voice_pack_server_url", server.getUrl());
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 800 times at 25 ms, about 20 s in all, running the main looper each round.
        // The final assert fails the test if the condition never held.
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aLanguageOnTheDeviceIsSelectedAtOnce() {
        // Language 2 is selected first so that choosing 1 is a real change. 1 is already on the
        // device, so it is taken at once with no dialog left open.
        VoiceFeedbackSettings.get().selectedLanguageId.set(2);
        ListPreference entry = choose(1);
        assertEquals(Integer.valueOf(1), VoiceFeedbackSettings.get().selectedLanguageId.get());
        assertEquals("1", entry.getValue());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aMissingLanguageIsDownloadedStoredAndSelected() throws Exception {
        startServer(true);
        ListPreference entry = choose(2);
        // Choosing 2, which is not on the device, asks first; the positive button starts the
        // download.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

        // Waits for the download thread to finish and the selection to switch to 2. The store then
        // lists the language as available with the pack's version, and the clip is in place.
        waitFor(() -> VoiceFeedbackSettings.get().selectedLanguageId.get() == 2);
        VoiceFeedbackLanguageInfo german = VoiceLanguageStore.getInstance(activity).getLanguageInfo(2);
        assertTrue(german.isAvailable.get());
        assertEquals("_v1", german.version.get());
        assertEquals("2", entry.getValue());
        assertTrue(new File(activity.getFilesDir(), "audio/de1/one.ogg").isFile());
    }

    @Test
    public void aServerWithoutThePackGivesTheDownloadErrorDialog() throws Exception {
        startServer(false);
        // Without a pack the server cannot answer with a zip. An error status and a body without
        // entries both end in ERROR_DOWNLOAD.
        choose(3);
        final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        press(confirm, DialogInterface.BUTTON_POSITIVE);

        final String error = activity.getString(R.string.error_voice_download);
        // The confirmation is kept, so the wait ends only on a newer dialog carrying the download
        // error. The selection stays at 1.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm
                && error.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals(Integer.valueOf(1), VoiceFeedbackSettings.get().selectedLanguageId.get());
    }
}
