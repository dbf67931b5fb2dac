/*
 * Binder that a bound service returns to its clients, exposing the host it was built with and the
 * shared DownloadManager singleton.
 */
package app.core.download.binder;

import android.os.Binder;

import app.core.download.callback.ApkDownloadHost;
import app.core.download.manager.DownloadManager;

public class DownloadServiceBinder extends Binder {
    public ApkDownloadHost host;

    public DownloadServiceBinder(ApkDownloadHost host) {
        this.host = host;
    }

    public ApkDownloadHost getHost() {
        return host;
    }

    public DownloadManager getDownloadManager() {
        return DownloadManager.getInstance();
    }
}
