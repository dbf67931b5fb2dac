/*
 * Shared handle, created on the first getInstance call, whose stop cancels the timer kept by
 * DownloadManager's shared instance.
 */
package app.tab;

import app.countdown.DownloadManager;

public class IndexTimerManager {
    public static IndexTimerManager instance;

    public static synchronized IndexTimerManager getInstance() {
        if (instance == null) {
            instance = new IndexTimerManager();
        }
        return instance;
    }

    public void stop() {
        DownloadManager.getInstance().cancelTimer();
    }
}
