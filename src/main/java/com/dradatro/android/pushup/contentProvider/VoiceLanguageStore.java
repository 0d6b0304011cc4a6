/*
 * One store per application context. Every read goes through query on
 * DradatroContentProvider.contentUri and maps each row to a VoiceFeedbackLanguageInfo, and saving
 * updates one row by its id. The constructor makes sure the provider exists first, so contentUri
 * is set before any query or update uses it.
 */
package com.dradatro.android.pushup.contentProvider;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.pushup.contentProvider.SQLiteTables.VoiceFeedbackTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the voice feedback languages in the voiceFeedback table of
 * DradatroContentProvider
 */
public class VoiceLanguageStore {

    /**
     * Shared by all callers; getInstance is synchronized, so two threads cannot each create their
     * own instance.
     */
    private static VoiceLanguageStore instance;

    private final Context context;

    private VoiceLanguageStore(Context context) {
        this.context = context;
        // The provider sets DradatroContentProvider.contentUri when it is created; acquiring it by
        // its authority makes sure it has been, also where providers are created on first use.
        ContentProviderClient client = context.getContentResolver()
                .acquireContentProviderClient(context.getPackageName() + ".contentProvider.SQLite");
        // acquireContentProviderClient returns null when no provider matches the authority. The
        // client is needed only for the side effect of starting the provider, so it is released at
        // once.
        if (client != null) {
            client.release();
        }
    }

    /**
     * @return the store of the given context's application
     */
    public static synchronized VoiceLanguageStore getInstance(Context context) {
        // The contexts are compared by identity, so a different application context replaces the
        // instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new VoiceLanguageStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @return all languages, ordered by id
     */
    public List<VoiceFeedbackLanguageInfo> getLanguageInfos() {
        // A null selection with no argument returns every row.
        return query(null, null);
    }

    /**
     * @return the language with the given id, or null
     */
    public VoiceFeedbackLanguageInfo getLanguageInfo(Integer id) {
        // String.valueOf takes the Object overload here, so a null id becomes "null", matches no
        // row and leads to a null result.
        List<VoiceFeedbackLanguageInfo> infos = query(VoiceFeedbackTable.ROW_ID + " = ?", String.valueOf(id));
        // The rows come ordered by id, so this is the first match.
        return infos.isEmpty() ? null : infos.get(0);
    }

    /**
     * @param language language code, e.g. "de"
     * @return the language with the given code, or null
     */
    public VoiceFeedbackLanguageInfo getLanguageInfo(String language) {
        // If several rows share the code, the one with the lowest id is returned.
        List<VoiceFeedbackLanguageInfo> infos = query(VoiceFeedbackTable.LANGUAGE + " = ?", language);
        return infos.isEmpty() ? null : infos.get(0);
    }

    /**
     * Stores the language's code, version and availability flags in its row
     */
    public void saveLanguageInfo(VoiceFeedbackLanguageInfo languageInfo) {
        // Only these four columns are written; gender and system name stay as they are in the
        // table.
        ContentValues values = new ContentValues();
        values.put(VoiceFeedbackTable.LANGUAGE, languageInfo.language.get());
        values.put(VoiceFeedbackTable.VERSION, languageInfo.version.get());
        values.put(VoiceFeedbackTable.IS_AVAILABLE, languageInfo.isAvailable.get() ? 1 : 0);
        values.put(VoiceFeedbackTable.IS_BUILT_IN, languageInfo.isBuiltIn.get() ? 1 : 0);
        // The row count that update returns is not used; an id that matches no row changes
        // nothing.
        context.getContentResolver().update(DradatroContentProvider.contentUri, values,
                VoiceFeedbackTable.ROW_ID + " = ?", new String[] {String.valueOf(languageInfo.getId())});
    }

    /**
     * Takes at most one selection argument; a null arg sends no arguments at all.
     */
    private List<VoiceFeedbackLanguageInfo> query(String selection, String arg) {
        List<VoiceFeedbackLanguageInfo> infos = new ArrayList<VoiceFeedbackLanguageInfo>();
        Cursor cursor = context.getContentResolver().query(DradatroContentProvider.contentUri, null, selection,
                arg == null ? null : new String[] {arg}, VoiceFeedbackTable.ROW_ID);
        if (cursor == null) {
            // A null cursor gives an empty list, so the single-row lookups return null.
            return infos;
        }
        try {
            while (cursor.moveToNext()) {
                infos.add(new VoiceFeedbackLanguageInfo(
                        cursor.getInt(cursor.getColumnIndexOrThrow(VoiceFeedbackTable.ROW_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(VoiceFeedbackTable.LANGUAGE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(VoiceFeedbackTable.VERSION)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(VoiceFeedbackTable.IS_AVAILABLE)) == 1,
                        cursor.getInt(cursor.getColumnIndexOrThrow(VoiceFeedbackTable.IS_BUILT_IN)) == 1,
                        cursor.getInt(cursor.getColumnIndexOrThrow(VoiceFeedbackTable.GENDER)),
                        cursor.getString(cursor.getColumnIndexOrThrow(VoiceFeedbackTable.SYSTEM_NAME))));
            }
        } finally {
            // In finally, so the cursor is closed even when a column lookup throws.
            cursor.close();
        }
        return infos;
    }
}
