/*
 * Listener for download events. Every event carries the task's url so one listener can tell tasks
 * apart; onStart and onProgress add a progress value with bytes so far and total bytes.
 */
package app.core.download.callback;

import java.io.File;

public interface DownloadCallback {
    void onConnection(String url);

    void onStart(int progress, String url, int soFarBytes, int totalBytes);

    void onProgress(int progress, String url, int soFarBytes, int totalBytes);

    void onPause(String url);

    void onSuccess(File file, String url);

    void onError(int code, String msg, String url);
}
