/*
 * Robolectric tests of the voice-feedback language table, covering four things: the content
 * provider's query, insert, update and delete, DatabaseHelper's upgrade step, and how
 * VoiceLanguageStore and two settings views report a language as available. The tests expect every
 * run to start from the five seeded rows, so each test's edits stay inside that test. languages()
 * reads the table through the ContentResolver, and the store and the settings views are then
 * checked against the same rows.
 */
package com.dradatro.android.pushup.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.pushup.contentProvider.DatabaseHelper;
import com.dradatro.android.pushup.contentProvider.DradatroContentProvider;
import com.dradatro.android.pushup.contentProvider.VoiceLanguageStore;
import com.dradatro.android.pushup.settings.FitnessAppVoiceFeedbackSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceLanguageStoreTest {

    /**
     * Taken when JUnit builds the test instance, which happens after Robolectric has created the
     * application for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads only the language column, sorted by _ID, so the list keeps insertion order; on a fresh
     * table it gives [en, de, es, it, fr].
     */
    private List<String> languages() {
        List<String> languages = new ArrayList<>();
        Cursor cursor = app.getContentResolver().query(DradatroContentProvider.contentUri,
                new String[] {"language"}, null, null, "_ID");
        while (cursor.moveToNext()) {
            languages.add(cursor.getString(0));
        }
        cursor.close();
        return languages;
    }

    @Test
    public void freshProviderHoldsTheFiveLanguages() {
        // Both the order and the count matter here, because the next test expects an inserted row
        // at index 5.
        assertEquals(List.of("en", "de", "es", "it", "fr"), languages());
        // Id 1 is the first seeded row. The asserts below require that it counts as built in, and
        // as available and current, without any download.
        VoiceFeedbackLanguageInfo english = VoiceLanguageStore.getInstance(app).getLanguageInfo(1);
        assertTrue(english.isBuiltIn.get());
        assertTrue(english.isLanguageAvailableAndActual());
    }

    @Test
    public void queryInsertUpdateDeleteActOnTheTable() {
        ContentResolver resolver = app.getContentResolver();
        Uri uri = DradatroContentProvider.contentUri;
        // Only language and systemLanguageName are given; every other column is left to the
        // table's defaults.
        ContentValues values = new ContentValues();
        values.put("language", "nl");
        values.put("systemLanguageName", "nl1");
        resolver.insert(uri, values);
        // Index 5 is the sixth row by _ID, right after the five seeded ones.
        assertEquals("nl", languages().get(5));

        ContentValues available = new ContentValues();
        available.put("isAvailable", 1);
        // update returns the number of rows changed, and the bound selection matches only the nl
        // row, so the count is 1.
        assertEquals(1, resolver.update(uri, available, "language = ?", new String[] {"nl"}));
        // The store sees the change made through the resolver, so both read the same table.
        assertTrue(VoiceLanguageStore.getInstance(app).getLanguageInfo("nl").isAvailable.get());

        assertEquals(1, resolver.delete(uri, "language = ?", new String[] {"nl"}));
        // Deleting nl brings the table back to the five seeded rows.
        assertEquals(5, languages().size());

        // Same authority, but with a path other than the table's. The provider rejects it with
        // IllegalArgumentException for query and for delete alike.
        Uri unknown = Uri.parse("content://" + app.getPackageName() + ".contentProvider.SQLite/other");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
    }

    @Test
    public void upgradeFromVersion3AddsGender() {
        // A separate in-memory database, so only onUpgrade runs on it, with no onCreate and no
        // seeding.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The version-3 schema is built by hand; it has every column except gender.
        db.execSQL("create table voiceFeedback (_ID integer primary key autoincrement, language text, version integer, "
                + "isAvailable integer, isBuiltIn integer, name text, systemLanguageName text);");
        // One existing row, so the test can check what old rows get from the upgrade.
        db.execSQL("insert into voiceFeedback (language) values ('en');");

        new DatabaseHelper(null, app).onUpgrade(db, 3, 5);

        Cursor cursor = db.rawQuery("select gender from voiceFeedback", null);
        assertTrue(cursor.moveToFirst());
        // After the upgrade from 3 to 5, the old row holds gender 1.
        assertEquals(1, cursor.getInt(0));
        cursor.close();
        db.close();
    }

    @Test
    public void languageWithoutPackOnTheDeviceIsUnavailableInBothLookups() throws Exception {
        // the store says German was downloaded, but its files are not on the device
        VoiceLanguageStore store = VoiceLanguageStore.getInstance(app);
        VoiceFeedbackLanguageInfo german = store.getLanguageInfo("de");
        german.isAvailable.set(true);
        // Setting the current version leaves availability as the only open condition.
        german.version.set(german.getCurrentVersionOfLanguage());
        store.saveLanguageInfo(german);
        // The store alone trusts the saved row and reports German as available and current.
        assertTrue(store.getLanguageInfo("de").isLanguageAvailableAndActual());

        // Two different classes are both named VoiceFeedbackSettings, so this one is written out
        // in full.
        com.dradatro.android.common.viewmodel.VoiceFeedbackSettings pushUpSettings =
                PushUpViewModel.getPushUpInstance().getSettingsViewModel().getVoiceFeedbackSettings();
        voicefeedback.VoiceFeedbackSettings serviceSettings = FitnessAppVoiceFeedbackSettings.getInstance();
        // German is reported unavailable both by id and by code, because no pack files exist.
        assertFalse(pushUpSettings.getLanguageInfo(german.getId()).isAvailable.get());
        assertFalse(serviceSettings.getLanguageInfo("de").enabled.get());
        // English, which is built in, stays available both by code and by id 1.
        assertTrue(pushUpSettings.getLanguageInfo("en").isAvailable.get());
        assertTrue(serviceSettings.getLanguageInfo(1).enabled.get());

        // Creating one file in audio/de1 is enough to make both lookups report German available.
        // This shows the files are checked on each lookup, not remembered from the false answers
        // above.
        File pack = new File(app.getFilesDir(), "audio/de1");
        assertTrue(pack.mkdirs());
        assertTrue(new File(pack, "1.mp3").createNewFile());
        assertTrue(pushUpSettings.getLanguageInfo("de").isAvailable.get());
        assertTrue(serviceSettings.getLanguageInfo("de").enabled.get());
    }
}
