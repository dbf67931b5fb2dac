/*
 * Singleton of helpers for the apps that tasks ask the user to install. It names and installs
 * downloaded APKs, waiting on DownloadManager when a download is still running. It checks and
 * launches installed packages and keeps a comma-joined list of task packages in SharedPrefs. It
 * also reads system usage stats to build the JSON reports of foreground time. The state it keeps
 * is the cached appName and the prefs keys "task_packages" and "open_time_<package>".
 */
package app.core.download.manager;

import android.Manifest;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import app.core.AppContext;
import app.core.download.callback.DownloadCallback;
import app.core.user.manager.UserManager;
import app.permission.PermissionChecker;
import app.permission.PermissionRequest;
import app.util.SharedPrefs;

import com.io.game.bean.ApkInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ApkInstaller {
    public static ApkInstaller instance;

    /**
     * Cached app label, filled on first use by getAppName.
     */
    public String appName;

    public static synchronized ApkInstaller getInstance() {
        if (instance == null) {
            instance = new ApkInstaller();
        }
        return instance;
    }

    /**
     * Fills the label cache early, so later getAppName calls return at once.
     */
    public void init() {
        getAppName();
    }

    /**
     * The label is looked up only while the cache is empty. A null label falls back to the package
     * name.
     */
    public String getAppName() {
        if (TextUtils.isEmpty(appName)) {
            Context context = AppContext.getApplication();
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            appName = label != null ? label.toString() : context.getPackageName();
        }
        return appName;
    }

    /**
     * Uses the url's last path segment when it ends in ".apk", in any case; the query is not part
     * of the path. Any other url, null included, gets its MD5 hex plus ".apk", so the same url
     * always maps to the same file name.
     */
    public String getFileName(String url) {
        String name = TextUtils.isEmpty(url) ? null : Uri.parse(url).getLastPathSegment();
        if (!TextUtils.isEmpty(name) && name.toLowerCase().endsWith(".apk")) {
            return name;
        }
        return md5(String.valueOf(url)) + ".apk";
    }

    public String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // %032x pads with leading zeros that BigInteger would drop, so the result is always 32
            // lowercase hex digits. If hashing fails, the decimal hashCode is used instead.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    public boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only the path is checked: ".../a.apk?v=2" passes, while ".../get?f=a.apk" does not.
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase().endsWith(".apk");
    }

    public boolean isInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed;
            // that exception is the false case.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void install(Context context, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // From Android O, an app that may not install packages sends the user to its
        // unknown-sources settings page and returns without installing; the caller has to call
        // install again afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
            Intent settings = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settings);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context, such as the application, start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N, a file URI cannot be handed to another app, so the file is shared
            // through the FileProvider under packageName + ".provider", with read access granted.
            // That authority has to match the provider declared for this app.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Installs the APK the download engine fetched for url, or, while it is still fetching it,
     * installs it once the download succeeds. A url with no download installs nothing.
     */
    public void installFromUrl(final Context context, final String url) {
        final DownloadManager manager = DownloadManager.getInstance();
        // A finished download installs at once. A running one gets a one-shot listener instead. A
        // url in neither state installs nothing.
        if (manager.isDownloaded(url)) {
            install(context, new File(manager.getFilePath(url)));
        } else if (manager.isDownloading(url)) {
            // The listener ignores events for other urls and removes itself on pause, error or
            // success for this url. A download that is paused and resumed later is therefore not
            // installed on its own.
            manager.addCallback(new DownloadCallback() {
                @Override
                public void onConnection(String taskUrl) {
                }

                @Override
                public void onStart(int progress, String taskUrl, int soFarBytes, int totalBytes) {
                }

                @Override
                public void onProgress(int progress, String taskUrl, int soFarBytes, int totalBytes) {
                }

                @Override
                public void onPause(String taskUrl) {
                    if (url.equals(taskUrl)) {
                        manager.removeCallback(this);
                    }
                }

                @Override
                public void onSuccess(File file, String taskUrl) {
                    if (url.equals(taskUrl)) {
                        manager.removeCallback(this);
                        install(context, file);
                    }
                }

                @Override
                public void onError(int code, String msg, String taskUrl) {
                    if (url.equals(taskUrl)) {
                        manager.removeCallback(this);
                    }
                }
            });
        }
    }

    /**
     * Returns 0 when the file cannot be read as an APK; otherwise it returns the versionCode, but
     * at least 1. An archive with versionCode 0 therefore still counts as valid.
     */
    public int checkApkFile(Context context, File file) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        return info != null ? Math.max(1, info.versionCode) : 0;
    }

    public boolean openApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // This is null when the package is absent or has no launcher activity; the method then
        // returns false.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Launches the package and, only when the launch starts, stores the current time under
     * "open_time_" + packageName.
     */
    public boolean isTimeOpen(Context context, String packageName) {
        boolean opened = openApp(context, packageName);
        if (opened) {
            SharedPrefs.getInstance().putLong("open_time_" + packageName, System.currentTimeMillis());
        }
        return opened;
    }

    /**
     * Appends only new names and rewrites the whole comma-joined string. Android package names
     * contain no commas, so the split in getRecordedPackages gives back the same entries.
     */
    public void recordPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        List<String> packages = getRecordedPackages();
        if (!packages.contains(packageName)) {
            packages.add(packageName);
            SharedPrefs.getInstance().putString("task_packages", TextUtils.join(",", packages));
        }
    }

    public List<String> getRecordedPackages() {
        String text = SharedPrefs.getInstance().getStringWithDefault("task_packages", "");
        // The result is a new ArrayList, because recordPackage adds to the returned list, and the
        // list from Arrays.asList has a fixed size.
        List<String> packages = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            packages.addAll(Arrays.asList(text.split(",")));
        }
        return packages;
    }

    /**
     * Keeps only the recorded packages that are still installed, in recorded order.
     */
    public List<String> getTagList() {
        List<String> installed = new ArrayList<>();
        for (String packageName : getRecordedPackages()) {
            if (isInstalled(AppContext.getApplication(), packageName)) {
                installed.add(packageName);
            }
        }
        return installed;
    }

    public boolean hasPermissions(Context context, PermissionRequest[] requests) {
        return PermissionChecker.getInstance(context).hasPermissions(context, requests);
    }

    public boolean hasPhonePermission(Context context) {
        return PermissionChecker.getInstance(context).isPermissionGranted(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Returns an empty ApkInfo for an empty package name or below API 22. When the usage maps hold
     * no entry for the package, the matching fields stay unset.
     */
    public ApkInfo getApkInfo(Context context, String packageName) {
        ApkInfo apkInfo = new ApkInfo();
        if (TextUtils.isEmpty(packageName) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return apkInfo;
        }
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return apkInfo;
        }
        long now = System.currentTimeMillis();
        // Midnight of the current local day, so the first query covers today only.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        UsageStats todayStats = manager.queryAndAggregateUsageStats(today.getTimeInMillis(), now).get(packageName);
        if (todayStats != null) {
            // Foreground time, in milliseconds, stored as a string.
            apkInfo.setTodayForeground(String.valueOf(todayStats.getTotalTimeInForeground()));
        }
        // If the package is not installed, since stays at now, so the total window is empty.
        long since = now;
        try {
            since = context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Totals from the first install time up to now.
        Map<String, UsageStats> totals = manager.queryAndAggregateUsageStats(since, now);
        UsageStats totalStats = totals.get(packageName);
        if (totalStats != null) {
            apkInfo.setTotalForeground(String.valueOf(totalStats.getTotalTimeInForeground()));
            apkInfo.setFirstTimeStamp(String.valueOf(totalStats.getFirstTimeStamp()));
            apkInfo.setLastTimeStamp(String.valueOf(totalStats.getLastTimeStamp()));
        }
        return apkInfo;
    }

    /**
     * Builds the runtime report: the ids, the package, today's foreground time and the total
     * foreground time. A null value makes JSONObject.put leave that key out.
     */
    public String getApkRuntime(Context context, String packageName, String cpaId, String taskId) {
        ApkInfo apkInfo = getApkInfo(context, packageName);
        JSONObject json = new JSONObject();
        try {
            json.put("cpa_id", cpaId);
            json.put("task_id", taskId);
            json.put("package_name", packageName);
            json.put("runtime", apkInfo.getTodayForeground());
            json.put("total_runtime", apkInfo.getTotalForeground());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The same report as getApkRuntime, plus cpa_type and the current user id.
     */
    public String getCompleteParams(Context context, String packageName, String cpaId, String taskId, String cpaType) {
        ApkInfo apkInfo = getApkInfo(context, packageName);
        JSONObject json = new JSONObject();
        try {
            json.put("cpa_id", cpaId);
            json.put("task_id", taskId);
            json.put("cpa_type", cpaType);
            json.put("package_name", packageName);
            json.put("userid", UserManager.getInstance().getUserId());
            json.put("runtime", apkInfo.getTodayForeground());
            json.put("total_runtime", apkInfo.getTotalForeground());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String getSign(String cpaId, String cpaType, String taskId, String data) {
        return "";
    }
}
