/*
 * Two-outcome listener: success with the url, or failure with a message.
 */
package app.core.download.callback;

public interface DownloadCallback2 {
    void onSuccess(String url);

    void onError(String msg);
}
