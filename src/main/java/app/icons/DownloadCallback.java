package app.icons;

/**
 * Answer of a download, given on the downloading thread.
 */
public interface DownloadCallback {

    /**
     * @param count number of files received
     * @param data  where they were stored
     */
    void onSuccess(int count, Object data);

    /**
     * @param errorCode -1 the server cannot be reached, -2 the download failed, -4 the files
     *                  cannot be stored
     */
    void onError(int errorCode, Exception exception, String url);
}
