/*
 * downloadLanguage builds the request URL and the target folder on the caller's thread, then
 * starts one new thread per call to run download. download connects and checks the status, makes
 * the folder, unpacks the body and checks that something was unpacked. Each path ends with exactly
 * one callback: onError with one of the ERROR_ codes, or onSuccess with the file count and folder.
 * The callback runs on the download thread, not on the caller's.
 */
package com.dradatro.android.voicefeedback;

import android.app.Activity;
import android.net.Uri;

import com.dradatro.android.situp.pro.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.icons.DownloadCallback;

/**
 * Downloads a voice pack (a zip of audio clips) from the voice-pack server on a background thread
 * and unpacks it into the app's files directory under audio/&lt;language&gt;1. The server's base
 * address is the voice_pack_server_url string; a system property of that name overrides it.
 */
public class VoiceFeedbackDownloadManager {
    /**
     * These codes go to onError as its first argument, with the cause as the exception and the URL
     * as the third argument.
     */
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_DOWNLOAD = -2;
    public static final int ERROR_STORAGE = -4;

    private final Activity activity;
    private final DownloadCallback callback;

    public VoiceFeedbackDownloadManager(Activity activity, DownloadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Fetches &lt;server&gt;/&lt;appId&gt;/&lt;language&gt;&lt;gender&gt;&lt;version&gt;.zip?system=&lt;systemName&gt;,
     * e.g. http://127.0.0.1:8642/android-pushup/de1_v1.zip?system=de1.
     *
     * @param serverUrl base address to fetch from; null for the configured voice-pack server
     */
    public void downloadLanguage(String language, String version, int gender, String appId, String serverUrl, String systemName) {
        if (serverUrl == null) {
            // Only a null serverUrl consults the property; an explicit address is used as given.
            serverUrl = System.getProperty("voice_pack_server_url", this.activity.getString(R.string.voice_pack_server_url));
        }
        // Only systemName is percent-encoded. The gender sits between language and version:
        // language de, gender 1 and version _v1 give de1_v1.zip.
        final String url = serverUrl + "/" + appId + "/" + language + gender + version + ".zip?system=" + Uri.encode(systemName);
        // The folder always ends in 1, whatever gender is asked for.
        final File folder = new File(this.activity.getFilesDir(), "audio/" + language + "1");
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, folder);
            }
        }, "voice-pack-download").start();
    }

    private void download(String url, File folder) {
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // getResponseCode sends the request. A failure here or in openConnection lands in the
            // catch as ERROR_NETWORK; any answer other than 200 is ERROR_DOWNLOAD with the status
            // in the message, e.g. HTTP 404.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                this.callback.onError(ERROR_DOWNLOAD, new IOException("HTTP " + status), url);
                return;
            }
        } catch (IOException e) {
            this.callback.onError(ERROR_NETWORK, e, url);
            return;
        }
        // An existing directory is reused without clearing it; mkdirs also creates audio/ if it is
        // missing.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            connection.disconnect();
            this.callback.onError(ERROR_STORAGE, new IOException("cannot create " + folder), url);
            return;
        }
        int count;
        try {
            count = unpack(connection.getInputStream(), folder);
        } catch (IOException e) {
            // A read or write failure counts as a storage error only when the folder is not
            // writable.
            this.callback.onError(folder.canWrite() ? ERROR_DOWNLOAD : ERROR_STORAGE, e, url);
            return;
        } finally {
            connection.disconnect();
        }
        // A 200 answer that yields no zip entries, or only directories, unpacks nothing and is
        // reported as a download error, not a success.
        if (count == 0) {
            this.callback.onError(ERROR_DOWNLOAD, new IOException("no voice pack in the answer"), url);
            return;
        }
        this.callback.onSuccess(count, folder);
    }

    /**
     * Packs are flat folders of clips, so only each entry's file name is kept. Returns the number
     * of files written.
     */
    private static int unpack(InputStream in, File folder) throws IOException {
        int count = 0;
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (entry.isDirectory()) {
                    continue;
                }
                // Dropping the entry's folders writes de1/one.ogg as one.ogg directly in folder.
                // An existing file of that name is overwritten, and of two entries with the same
                // file name the last one is kept.
                try (OutputStream out = new FileOutputStream(new File(folder, new File(entry.getName()).getName()))) {
                    // read returns -1 at the end of the current entry, which ends the copy.
                    for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
                count++;
            }
        }
        return count;
    }
}
