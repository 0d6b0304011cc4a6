/*
 * Checks for a newer React Native archive for the android content scope, downloads and unpacks it,
 * and reports each stage through local broadcasts. performUpdate drives one run: it reads the
 * archive info from a stored fixed JSON or the server, compares its version with the stored one,
 * then calls downloadBundle, which checks the MD5, and unzipBundle, which is tried up to twice and
 * checks a SHA-1 through verifyUnzippedBundle. On success it posts a BundleUpgradeTask to the main
 * thread. The helpers record failures in the shared fields lastException and errorReason, which
 * performUpdate and reportDownloadFailure read afterwards. The running flag is set on entry and
 * cleared only in onDestroy.
 */
package com.dradatro.android.content.rna;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.dradatro.android.content.net.download.DownloadInterface;
import com.dradatro.android.network.assets.data.bundles.BundlesStructure;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import com.dradatro.android.network.base.data.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import common.AssetsWebService;
import common.BundleConfig;
import common.BundleUpgradeTask;
import common.ContentModule;
import common.ContentUtils;
import common.FileHashUtils;
import common.Logger;
import common.SemanticVersion;
import common.ZipUtils;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

@SuppressLint("LongLogTag")
public class RnaUpdateService extends SmartSimpleJobService {

    public static boolean enabled = true;
    /**
     * Keeps runs from overlapping; performUpdate returns at once while it is true.
     */
    private boolean running = false;
    /**
     * Holds the exception from the latest failed fetch or download request; it feeds the error
     * text when errorReason gives none.
     */
    private Exception lastException;
    /**
     * Set by the download, unzip and verification steps when they fail; reportDownloadFailure
     * prefers it over lastException.
     */
    private UpdateError errorReason;
    /**
     * Unzip attempts left in the current run; performUpdate restores it to 2 after each retry
     * loop.
     */
    private int retryCount = 2;
    /**
     * Created at the start of each run so BundleUpgradeTask can be posted to the main looper.
     */
    private Handler mainHandler;

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.tag("RnaUpdateService").log("onDestroy");
        // Clearing the flag here is what lets a later performUpdate call proceed.
        running = false;
    }

    @Override
    public final int performUpdate() {
        if (running) {
            return 2;
        } else {
            running = true;
        }

        mainHandler = new Handler(Looper.getMainLooper());

        // Stays true only when BundleConfig reports no installed bundle.
        boolean isFirstBundle = true;

        BundleConfig bundleConfig = new BundleConfig(this);

        if (bundleConfig.hasBundle()) {
            isFirstBundle = false;
        }

        // Offline with no installed bundle, the run ends quietly with 0; with a bundle installed,
        // listeners get an Error broadcast.
        if (!ContentUtils.isNetworkAvailable(this)) {
            if (isFirstBundle) {
                return 0;
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", "No network available");
                broadcastState(this, BundleState.Error, bundle);
                return 2;
            }
        } else if (isFirstBundle) {
            // reset current bundle data
            SharedPreferences.Editor fileNameEditor = bundleConfig.preferences.edit();
            fileNameEditor.putString("currentBundleFileName", null);
            fileNameEditor.commit();
            SharedPreferences.Editor versionEditor = bundleConfig.preferences.edit();
            versionEditor.putString("currentBundleVersion", null);
            versionEditor.commit();
        }

        // Sent before either source is consulted, so listeners see it even when the fixed JSON is
        // used.
        broadcastState(this, BundleState.FetchingBundleInfo, null);

        Resource<ReactNativeArchiveAttributes> bundleIncludedResource;
        // A stored fixedRnaJson string takes the place of the server lookup; its attributes are
        // parsed locally and wrapped in a fresh Resource.
        String fixedBundleJson = bundleConfig.preferences.getString("fixedRnaJson", null);
        if (fixedBundleJson != null) {
            bundleIncludedResource = new Resource<>();
            bundleIncludedResource.setAttributes(ContentUtils.parseArchiveAttributes(fixedBundleJson));
        } else {
            bundleIncludedResource = fetchLatestBundleInfo();
        }

        // A null resource or null attributes leads to the error branch below.
        if (bundleIncludedResource != null && bundleIncludedResource.getAttributes() != null) {
            String newBundleVersion = bundleIncludedResource.getAttributes().version;

            // If the offered version equals the stored one, falling back to defaultBundleVersion,
            // nothing is downloaded and Success is broadcast with isFirstBundle false.
            if (newBundleVersion.equals(bundleConfig.preferences.getString("currentBundleVersion", bundleConfig.defaultBundleVersion))) {
                Logger.tag("RnaUpdateService").log("no new bundle available, latest version: " + newBundleVersion);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFirstBundle", false);
                broadcastState(this, BundleState.Success, bundle);
                return 0;
            } else {
                // if new version < current version, clear react local storage database
                if (bundleConfig.hasBundle()) {
                    SemanticVersion currentVersion = SemanticVersion.parse(bundleConfig.preferences.getString("currentBundleVersion", bundleConfig.defaultBundleVersion));
                    SemanticVersion newVersion = SemanticVersion.parse(newBundleVersion);

                    if (newVersion.normalVersion.compareTo(currentVersion.normalVersion) < 0 ||
                            newVersion.normalVersion.compareTo(currentVersion.normalVersion) == 0 && newVersion.preReleaseVersion.compareTo(currentVersion.preReleaseVersion) < 0) {
                        ReactDatabaseSupplier.getInstance(this).clearAndCloseDatabase();
                    }
                }
                // Unzipping runs only after the archive has downloaded and passed the MD5 check.
                if (downloadBundle(bundleIncludedResource)) {
                    boolean unzipSuccessful = false;

                    // With retryCount 2, a failed first attempt drops it to 1 and a second attempt
                    // runs; after that it is 0 and the loop stops whatever the result.
                    while (!unzipSuccessful && retryCount > 0) {
                        unzipSuccessful = unzipBundle(bundleIncludedResource);
                        retryCount--;
                    }
                    // Restored so the next run again gets two attempts.
                    retryCount = 2;
                    if (unzipSuccessful) {
                        // The upgrade is posted to the main thread rather than run on the job's
                        // thread.
                        mainHandler.post(new BundleUpgradeTask(this, bundleIncludedResource, newBundleVersion));
                    } else {
                        reportDownloadFailure();
                    }
                    // Unzip failures still return 0; they are reported only through tracking.
                    return 0;
                } else {
                    reportDownloadFailure();
                    return 0;
                }
            }
        } else {
            // The localized message is preferred, then the plain message, else "Unknown Error".
            String errorText = "Unknown Error";
            if (lastException != null) {
                if (!TextUtils.isEmpty(lastException.getLocalizedMessage())) {
                    errorText = lastException.getLocalizedMessage();
                } else if (!TextUtils.isEmpty(lastException.getMessage())) {
                    errorText = lastException.getMessage();
                }
            }

            String errorMessage = "Error while retrieving latest rna info: " + errorText;
            Bundle bundle = new Bundle();
            bundle.putString("errorMessage", errorMessage);
            broadcastState(this, BundleState.Error, bundle);
            Logger.tag("RnaUpdateService").log("error retrieving latest bundle info: " + errorText);
            // Fetch failures are tracked as well as broadcast, unlike download failures, which are
            // only tracked.
            ContentModule.getInstance().tracker.trackEvent("debug", "content_bundle_request_failed", errorText, null);
            return 2;
        }
    }

    /**
     * Turns errorReason into its description; if that is null it uses lastException's message. It
     * only sends a tracking event and broadcasts nothing.
     */
    private void reportDownloadFailure() {
        String errorText = "Unknown Error";
        if (errorReason != null) {
            errorText = describeError(errorReason);
        } else if (lastException != null) {
            errorText = lastException.getMessage();
        }

        // track the failure
        ContentModule.getInstance().tracker.trackEvent("debug", "content_bundle_download_failed", errorText, null);
    }

    /**
     * Returns true only when the whole archive has been written to the storage path and its MD5
     * matches the expected checksum. Each failure sets errorReason.
     */
    private boolean downloadBundle(Resource<ReactNativeArchiveAttributes> reactNativeArchiveAttributes) {
        String bundleName = ContentUtils.getBundleFileName(reactNativeArchiveAttributes);

        // Without a bundle file name or a download URL, the result is InvalidURL.
        if (bundleName != null && ContentUtils.hasDownloadUrl(reactNativeArchiveAttributes)) {
            File storageDir = new File(BundleConfig.getStoragePath(this));
            // mkdir creates only the last directory level of the storage path.
            storageDir.mkdir();
            File targetFile = new File(storageDir, bundleName);

            // Removes a file left from an earlier run before the new download.
            if (targetFile.exists()) targetFile.delete();

            String targetFileName = targetFile.toString();

            Logger.tag("RnaUpdateService").log("downloading bundle to: " + targetFileName);

            // split url in base and file part
            Uri uri = Uri.parse(reactNativeArchiveAttributes.getAttributes().downloadUrl);
            // For a URL with path /a/b.zip and query x=1, the base is the scheme plus authority
            // and the file part is a/b.zip?x=1. The leading slash is dropped so Retrofit resolves
            // it against the base.
            String baseUrl = uri.getScheme() + "://" + uri.getEncodedAuthority();

            String filePart = uri.getPath().substring(1) + (uri.getQuery() == null ? "" : "?" + uri.getQuery());

            // download
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);

            Retrofit retrofit = builder.build();
            DownloadInterface download = retrofit.create(DownloadInterface.class);
            Response<ResponseBody> response;

            try {
                // Runs synchronously on the calling thread. A non-2xx response is turned into an
                // exception, so both failure kinds record DownloadFailed.
                response = download.download(filePart).execute();

                if (!response.isSuccessful())
                    throw new IllegalStateException("response is not successful: " + response.code());
            } catch (Exception e) {
                lastException = e;
                errorReason = UpdateError.DownloadFailed;
                return false;
            }

            // contentLength can be -1 when the server sends no length; progress then stays 0 until
            // the final 100 broadcast.
            long fileSize = response.body().contentLength();
            try (InputStream is = response.body().byteStream();
                 OutputStream output = new FileOutputStream(targetFileName)) {

                byte data[] = new byte[1024];
                long total = 0;
                int count;

                Bundle bundle = new Bundle();
                bundle.putInt("downloadProgress", 0);
                broadcastState(this, BundleState.DownloadingBundle, bundle);

                // A broadcast follows every 1024-byte read. For a 2048-byte body, the first chunk
                // reports 50 and the second 100.
                while ((count = is.read(data)) != -1) {
                    total += count;
                    int progress = fileSize > 0 ? (int) ((total * 100) / fileSize) : 0;
                    Bundle progressBundle = new Bundle();
                    progressBundle.putInt("downloadProgress", progress);
                    broadcastState(this, BundleState.DownloadingBundle, progressBundle);

                    output.write(data, 0, count);
                }
                // The streams are closed before hashing so the whole file is on disk;
                // try-with-resources closes them again afterwards.
                output.flush();
                output.close();
                is.close();

                Bundle progressBundle = new Bundle();
                progressBundle.putInt("downloadProgress", 100);
                broadcastState(this, BundleState.DownloadingBundle, progressBundle);

                // check file hash
                String localMd5 = FileHashUtils.md5(targetFileName);
                Logger.tag("RnaUpdateService").log("local bundle md5: " + localMd5);
                Logger.tag("RnaUpdateService").log("expected md5: " + reactNativeArchiveAttributes.getAttributes().md5Checksum);
                if (!localMd5.equals(reactNativeArchiveAttributes.getAttributes().md5Checksum)) {
                    errorReason = UpdateError.InvalidMD5;
                    return false;
                }

                return true;
            } catch (IOException e) {
                errorReason = UpdateError.DownloadFailed;
                Logger.tag("RnaUpdateService").logException(e, "download");
                return false;
            }
        } else {
            errorReason = UpdateError.InvalidURL;
            return false;
        }
    }

    /**
     * Extracts the archive under the storage path into "content.android.<version>/", verifies it,
     * and deletes the archive only after verification succeeds.
     */
    private boolean unzipBundle(Resource<ReactNativeArchiveAttributes> reactNativeArchiveAttributes) {
        String bundleName = ContentUtils.getBundleFileName(reactNativeArchiveAttributes);
        String bundleStorage = BundleConfig.getStoragePath(this);
        String bundleDataFolder = "content.android." + reactNativeArchiveAttributes.getAttributes().version;

        Logger.tag("RnaUpdateService").log("unzipping data folder rna...");
        // Makes sure the folder name ends with a separator before it is passed on and used in
        // paths.
        if (!bundleDataFolder.endsWith(File.separator)) bundleDataFolder += File.separator;

        if (bundleStorage != null) Logger.tag("RnaUpdateService").log(bundleStorage);
        Logger.tag("RnaUpdateService").log(bundleDataFolder);

        try {
            ZipUtils.unzip(
                new FileInputStream(new File(bundleStorage, bundleName)),
                bundleStorage,
                bundleDataFolder
            );
        } catch (IOException e) {
            // Any IOException while unzipping records UnzipFailed.
            errorReason = UpdateError.UnzipFailed;
            Logger.tag("RnaUpdateService").logException(e, "unzip");
            return false;
        }

        // On failure the archive stays in place, so the retry loop in performUpdate can unzip it
        // again.
        if (!verifyUnzippedBundle(bundleStorage, bundleDataFolder)) return false;

        // cleanup
        File tarFile = new File(bundleStorage, bundleName);
        tarFile.delete();

        return true;
    }

    /**
     * Returns the first included archive resource, or null on any failure. Failures are recorded
     * in lastException only when a request fails or throws.
     */
    private Resource<ReactNativeArchiveAttributes> fetchLatestBundleInfo() {
        try {
            AssetsWebService webService = AssetsWebService.getInstance();

            // filter to the current major version
            Map<String, String> filters = new HashMap<>();
            filters.put("filter[react_native_archives.scope]", "content");
            filters.put("filter[react_native_archives.platform]", "android");
            // With a supported major version of 3, this filter is "~>3.0".
            filters.put("filter[react_native_archives.version]", "~>" + ContentUtils.getSupportedMajorVersion() + ".0");
            Response<BundlesStructure> response = webService.getBundlesV4(filters).execute();

            if (!response.isSuccessful()) {
                // Stored so performUpdate's error text can use its message.
                lastException = new IllegalStateException("response is not successful!");
                if (lastException.getMessage() != null)
                    Logger.tag("RnaUpdateService").log(lastException.getMessage());

                return null;
            } else {
                BundlesStructure body = response.body();
                if (body != null && body.getIncluded() != null && !body.getIncluded().isEmpty()) {
                    // Only the first included entry is considered, through an unchecked cast.
                    Resource<ReactNativeArchiveAttributes> included = (Resource) body.getIncluded().get(0);
                    // Checks platform and major version again on the client. The non-short-circuit
                    // & evaluates both conditions, and a mismatch returns null.
                    if (included.getAttributes().platform.equals("android") & ContentUtils.parseMajorVersion(included.getAttributes().version) == ContentUtils.getSupportedMajorVersion()) {
                        return included;
                    }
                    return null;
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null)
                Logger.tag("RnaUpdateService").log(e.getMessage());
            lastException = e;
            return null;
        }
    }

    /**
     * Requires content.bundle and content.bundle.meta in the unpacked folder. The first 40
     * characters of the meta file, the length of a SHA-1 in hex, must match content.bundle's
     * SHA-1, compared case-insensitively.
     */
    private boolean verifyUnzippedBundle(String bundleStorage, String bundleDataFolder) {
        boolean everythingFine = true;

        String pathToBundle = bundleStorage + File.separator + bundleDataFolder;

        File bundleFile = new File(pathToBundle, "content.bundle");
        if (!bundleFile.exists()) {
            errorReason = UpdateError.InvalidRNA;
            return false;
        }

        File bundleMetaFile = new File(pathToBundle, "content.bundle.meta");
        if (!bundleMetaFile.exists()) {
            errorReason = UpdateError.InvalidRNA;
            return false;
        }

        try {
            // check sha in content.bundle.meta against real sha of content.bundle
            String bundleSHA = FileHashUtils.sha1(bundleFile.getPath());
            String bundleSHAFromCheckFile = FileHashUtils.asString(FileHashUtils.readFile(bundleMetaFile)).substring(0, 40);

            if (!bundleSHA.toUpperCase().equals(bundleSHAFromCheckFile.toUpperCase())) {
                errorReason = UpdateError.UnzipInvalidSHA;
                return false;
            }
        } catch (IOException e) {
            // An I/O error while hashing or reading the meta file also counts as UnzipInvalidSHA.
            everythingFine = false;
            errorReason = UpdateError.UnzipInvalidSHA;
            e.printStackTrace();
        }

        return everythingFine;
    }


    /**
     * Static, so it can be called without a service instance; it sends RNAUpgraded with empty
     * extras.
     */
    public static void notifyUpgraded(Context context) {
        broadcastState(context, BundleState.RNAUpgraded, new Bundle());
    }

    /**
     * Every state goes out as a local broadcast on the same action, with the enum in the "state"
     * extra and any data merged in as further extras.
     */
    private static void broadcastState(Context context, BundleState bundleState, Bundle data) {
        Intent intent = new Intent("com.dradatro.android.content.bundle.STATE_CHANGED");
        intent.putExtra("state", bundleState);
        if (data != null) intent.putExtras(data);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Gives the text that reportDownloadFailure sends with its tracking event.
     */
    private static String describeError(UpdateError error) {
        switch (error) {
            case InvalidURL:
                return "The passed download URL is invalid";
            case DownloadFailed:
                return "The download from the server failed";
            case InvalidMD5:
                return "The MD5 checksum doesn't match the downloaded file";
            case UnzipFailed:
                return "The RNA couldn't be unzipped";
            case InvalidRNA:
                return "The content.bundle file couldn't be found in the downloaded archive directory";
            case UnzipInvalidSHA:
                return "The unzip succeeded  but the SHA1 did not match the expected one in content.bundle.meta";
            default:
                return "Unknown Error";
        }
    }

    /**
     * Failure kinds recorded in errorReason; describeError maps each to its tracking text.
     */
    protected enum UpdateError {
        InvalidURL, // The passed download URL is invalid
        DownloadFailed, // The download from the server failed
        InvalidMD5, // The MD5 checksum doesn't match the downloaded file
        UnzipFailed, // The RNA couldn't be unzipped
        UnzipInvalidSHA, // The unzip succeeded  but the RNA is not valid
        InvalidRNA, // The RNA is not valid
    }

    /**
     * Values carried in the "state" extra of each broadcast; a run usually goes from
     * FetchingBundleInfo through DownloadingBundle.
     */
    public enum BundleState {
        FetchingBundleInfo,
        DownloadingBundle,
        Error,
        Success,
        RNAUpgraded
    }
}
