package app.core.download.manager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadCleaner {
    public static DownloadCleaner instance;

    public static synchronized DownloadCleaner getInstance() {
        if (instance == null) {
            instance = new DownloadCleaner();
        }
        return instance;
    }

    public void clean() {
        DownloadManager manager = DownloadManager.getInstance();
        File[] files = new File(manager.getDownloadDir()).listFiles();
        if (files == null) {
            return;
        }
        List<String> active = new ArrayList<>();
        synchronized (manager) {
            for (DownloadManager.Task task : manager.tasks.values()) {
                if (task.state == DownloadManager.STATE_DOWNLOADING) {
                    active.add(manager.getTempFile(task.url).getAbsolutePath());
                }
            }
        }
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".tmp") && !active.contains(file.getAbsolutePath())) {
                file.delete();
            }
        }
    }
}
