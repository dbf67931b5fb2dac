/*
 * Tracks APK files that appear in several download folders and runs a one-second countdown, all
 * through one shared instance. The static initializer resolves the folder paths once from the
 * application context. Each refresh method stores a newest-first snapshot of one folder pair.
 * pickNewFile rescans the same pair and findNewFile returns the first file missing from that
 * snapshot, so a refresh has to come before the pick. readApkPackageName reads the package name
 * from a found archive. startCountdown feeds HH:MM:SS text to a listener.
 */
package app.countdown;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import app.core.AppContext;
import com.io.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// 下载任务大管家
public class DownloadManager {

    /**
     * Only setRunning writes this flag and only isRunning reads it; no other method here changes
     * it.
     */
    public boolean running = false;

    public void onProgressChanged(int rate){

    }

    /**
     * Created on the first getInstance call and reused afterwards; the refresh methods go through
     * it as well.
     */
    public static DownloadManager instance;
    /**
     * Holds the current timer. startCountdown and cancelTimer both cancel and null it before
     * anything else, so this instance drives at most one timer at a time.
     */
    public CountDownTimer countDownTimer;

    // 下载目录中的apk集合
    public List<File> ksadFiles;
    /**
     * Each snapshot list is null until its refresh method runs. reset clears qqApkFiles and
     * ksadFiles but leaves pangleFiles.
     */
    public List<File> qqApkFiles;
    public List<File> pangleFiles;


    /**
     * All six directory paths are assigned once, in the static initializer, when the class first
     * loads.
     */
    public static String pangleDownloadDir; // Pangle 外部下载目录
    public static String ksadsdkExternalDir; // /mnt/sdcard/Android/data/包名/files/ksadsdk/Download/xxx.apk
    public static String ksadsdkInternalDir; // 内部files目录
    public static String qqApkExternalDir; // /storage/emulated/0/Android/data/包名/cache/com_qq_e_download/apk/xxx.apk
    public static String qqApkInternalDir; // /data/user/0/包名/files/cache/com_qq_e_download/apk/xxx.apk
    public static String byteDownloadDir; // 外部存储根目录下的 ByteDownload 目录

    /**
     * Written by setPendingUrl and cleared by reset.
     */
    public String pendingUrl;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String tag;


    static {
        // Needs the MyApplication instance to exist by the time anything first touches this class.
        Context applicationContext = MyApplication.getInstance().getApplicationContext();
        ksadsdkExternalDir = applicationContext.getExternalFilesDir("ksadsdk/Download/").getAbsolutePath();
        // Both internal paths are built under getFilesDir(), so ksadsdkInternalDir ends in
        // files/files/ksadsdk/Download/.
        ksadsdkInternalDir = applicationContext.getFilesDir().getAbsolutePath() + "/files/ksadsdk/Download/";

        qqApkExternalDir = applicationContext.getExternalCacheDir().getAbsolutePath() + "/com_qq_e_download/apk/";
        qqApkInternalDir = applicationContext.getFilesDir().getAbsolutePath() + "/cache/com_qq_e_download/apk/";

        pangleDownloadDir = applicationContext.getExternalFilesDir("Download/pangle_com.byted.pangle/").getAbsolutePath();
        // Unlike the other paths, this one sits under the shared external storage root and not an
        // app-specific folder.
        byteDownloadDir = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/ByteDownload/";

    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Forgets two snapshots and the pending path, so the next pickNewFile for type "3" or "5"
     * treats the newest scanned file as new.
     */
    public void reset() {
        qqApkFiles = null;
        ksadFiles = null;
        pendingUrl = null;
    }

    /**
     * Left-pads a single character with a zero. For example, 5 gives "05", 12 stays "12", 100
     * stays "100", and -5 stays "-5" because it is already two characters long.
     */
    public final String formatTimeUnit(long unit) {
        StringBuilder sb = new StringBuilder();
        sb.append(unit);
        return sb.length() > 1 ? sb.toString() : "0" + sb.toString();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 刷新 Pangle 下载目录中的文件，结果保存在 pangleFiles 中
     */
    public void refreshPangleFiles() {
        // The type codes "1", "3" and "5" passed here are the same values pickNewFile checks.
        pangleFiles = getInstance().listSortedFiles(pangleDownloadDir, byteDownloadDir, "1");
    }

    /**
     * 刷新 com_qq_e_download 目录中的文件，结果保存在 qqApkFiles 中
     */
    public void refreshQqApkFiles() {
        qqApkFiles = getInstance().listSortedFiles(qqApkExternalDir, qqApkInternalDir, "3");
    }

    /**
     * 刷新 ksadsdk 下载目录中的文件，结果保存在 ksadFiles 中
     */
    public void refreshKsadFiles() {
        ksadFiles = getInstance().listSortedFiles(ksadsdkExternalDir, ksadsdkInternalDir, "5");
    }

    /**
     * 递归获取文件夹下所有文件
     */
    public List<File> collectFiles(String dir, List<File> fileList) {
        File file = new File(dir);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File item : files) {
                    if (item.isDirectory()) {
                        collectFiles(item.getAbsolutePath(), fileList);
                    } else {
                        fileList.add(item);
                    }
                }
            }
        }
        return fileList;
    }

    /**
     * 合并两个目录下的文件，按最后修改时间倒序排列
     */
    public List<File> listSortedFiles(String primaryDir, String secondDir, String type) {
        // Files from the primary directory are collected first. Files from the second directory
        // are added after them only when its path is non-empty.
        List<File> ret = new ArrayList<>();
        collectFiles(primaryDir, ret);

        if (!TextUtils.isEmpty(secondDir)) {
            List<File> ret2 = new ArrayList<>();
            collectFiles(secondDir, ret2);
            ret.addAll(ret2);
        }

        // Sorts newest first, so index 0 is the most recently modified file. Collections.sort is
        // stable, so files with equal times keep their scan order.
        if (ret.size() > 0) {
            Collections.sort(ret, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    if (lhs.lastModified() < rhs.lastModified()) {
                        return 1;
                    } else if (lhs.lastModified() == rhs.lastModified()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }

        return ret;
    }

    public void setPendingUrl(String apkPath) {
        this.pendingUrl = apkPath;

    }

    public String getPendingUrl() {
        return pendingUrl;
    }

    public void setRunning(boolean b) {
        this.running = b;
    }


    public void setVerbose(boolean b) {
    }

    /**
     * Stops the countdown without calling onFinish2.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * onTick2 receives the formatted remaining time once per tick. onFinish2 runs once when the
     * timer ends.
     */
    public interface CountdownListener {
        public void onTick2(String text);
        public void onFinish2();
    }

    /**
     * 开始倒计时，nowDownload 为秒数，每秒回调一次 时:分:秒 文本
     */
    public void startCountdown(long nowDownload, final CountdownListener listener) {
        final int interval = 1000;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (nowDownload <= 0) {
            return;
        }
        // The extra half interval makes the first tick report the full duration. For example, 90 s
        // becomes 90500 ms, and the first tick's roughly 90500 ms floors to 90, shown as
        // "00:01:30".
        countDownTimer = new CountDownTimer(nowDownload * 1000 + interval / 2, interval) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (listener != null) {
                    // Worked through: 3725 s gives 1 hour with 125 s left, then 2 minutes with 5 s
                    // left, shown as "01:02:05".
                    millisUntilFinished = millisUntilFinished / 1000;
                    long left = millisUntilFinished;
                    long hours = left / 3600;
                    left -= hours * 3600;
                    long minutes = left / 60;
                    left -= minutes * 60;
                    long seconds = left;
                    listener.onTick2(String.format("%s:%s:%s", formatTimeUnit(hours), formatTimeUnit(minutes), formatTimeUnit(seconds)));
                }
            }

            @Override
            public void onFinish() {
                if (listener != null)
                    listener.onFinish2();
            }
        }.start();
    }

    public void setApkPath(String apkPath) {

    }

    /**
     * 记录 Pangle 文件，已存在则不重复添加
     */
    public void addPangleFile(String pangleFilePath) {
        if (TextUtils.isEmpty(pangleFilePath)) {
            return;
        }
        if (pangleFiles == null) {
            pangleFiles = new ArrayList<>();
        }

        boolean isExist = false;
        for (int i = 0; i < pangleFiles.size(); i++) {
            File file = pangleFiles.get(i);
            if (file.getAbsolutePath().equals(pangleFilePath)) {
                isExist = true;
            }

        }

        if (!isExist) {
            pangleFiles.add(new File(pangleFilePath));
        }
    }

    /**
     * 按类型重新扫描下载目录，返回之前记录中没有的新文件
     */
    public File pickNewFile(String adsType) {

        File ret = null;
        if ("1".equals(adsType)) {

            List<File> pangleFiles2 = listSortedFiles(pangleDownloadDir, byteDownloadDir, adsType);
            ret = findNewFile(pangleFiles, pangleFiles2);

        }

        if ("3".equals(adsType)) {
            List<File> qqApkFiles2 = listSortedFiles(qqApkExternalDir, qqApkInternalDir, adsType);
            ret = findNewFile(qqApkFiles, qqApkFiles2);
        } else if ("5".equals(adsType)) {
            List<File> ksadFiles2 = listSortedFiles(ksadsdkExternalDir, ksadsdkInternalDir, adsType);
            ret = findNewFile(ksadFiles, ksadFiles2);
        }
        return ret;
    }

    /**
     * With no snapshot or an empty one, returns the newest scanned file. Otherwise it returns the
     * first scanned file, newest first, that the snapshot does not contain, using File.equals,
     * which compares paths. Returns null when the scan is empty or every file was already known.
     */
    public final File findNewFile(List<File> files, List<File> files2) {
        File ret = null;
        if ((files == null || files.size() == 0) && files2 != null && files2.size() > 0) {
            ret = files2.get(0);
        }

        if (!(files == null || files2 == null || files2.size() <= 0)) {
            for (File file : files2) {
                if (!files.contains(file)) {
                    ret = file;
                    break;
                }
            }
        }
        return ret;
    }


    /**
     * 读取apk文件的包名
     */
    public String readApkPackageName(File apkFile) {
        String ret = null;
        if (apkFile != null && apkFile.exists() && apkFile.isFile()) {
            String apkPath = apkFile.getAbsolutePath();

            try {

                Context appContext = AppContext.getApplication();
                PackageManager pm = appContext.getPackageManager();
                PackageInfo packageArchiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                ret = packageArchiveInfo.packageName;
                Log.i("Mammon", "packageName : " + ret);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return ret;
    }


    /**
     * Wraps the path in a File and delegates, so the same null cases apply.
     */
    public String readApkPackageNameFromPath(String apkPath) {
        File apk = new File(apkPath);
        return readApkPackageName(apk);
    }
}
