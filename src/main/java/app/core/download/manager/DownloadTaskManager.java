package app.core.download.manager;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadTaskManager {
    public static DownloadTaskManager instance;

    public static synchronized DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    public void removeTask(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        DownloadManager manager = DownloadManager.getInstance();
        List<String> urls = new ArrayList<>();
        synchronized (manager) {
            for (DownloadManager.Task task : manager.tasks.values()) {
                if (packageName.equals(task.packageName)) {
                    urls.add(task.url);
                }
            }
        }
        for (String url : urls) {
            manager.removeTask(url);
        }
    }
}
