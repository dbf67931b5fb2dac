/*
 * Starts the APK download service through a lazily created shared instance.
 */
package app.download;

import android.content.Context;
import android.content.Intent;

import com.io.download.service.ApkDownloadService;

public class DownloadRegistry {
    public static DownloadRegistry instance;

    public static synchronized DownloadRegistry getInstance() {
        if (instance == null) {
            instance = new DownloadRegistry();
        }
        return instance;
    }

    /**
     * Each call sends a start request; Android keeps one running instance of a started service, so
     * repeat calls reach that instance.
     */
    public void register(Context context) {
        context.startService(new Intent(context, ApkDownloadService.class));
    }
}
