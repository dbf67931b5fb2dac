package core.app.cpa.flow;

import android.text.TextUtils;

import app.core.download.manager.ApkInstaller;
import app.core.download.manager.DownloadManager;

/**
 * The run of one CPA task once its details allow it: paused downloads go on, and a target app
 * whose foreground time counts for the task is recorded for the runtime checks.
 */
public class ApkDownloadFlow {
    public String targetPackage;
    public boolean running;

    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    public void start() {
        running = true;
        if (!TextUtils.isEmpty(targetPackage)) {
            ApkInstaller.getInstance().recordPackage(targetPackage);
        }
        DownloadManager.getInstance().resumeAll();
    }

    public void complete() {
        running = false;
        DownloadManager.getInstance().stopAll();
    }

    public void destroy() {
        running = false;
        targetPackage = null;
    }
}
