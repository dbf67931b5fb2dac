/*
 * Method-free marker type held as the host of DownloadServiceBinder.
 */
package app.core.download.callback;

public interface ApkDownloadHost {
}
