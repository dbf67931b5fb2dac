/*
 * Decides whether a server-supplied update is shown, auto-downloaded or installed. checkUpdate
 * filters the info, stores it in apkInfo and sets hasUpdate. It then either starts
 * DownloadService, or checks the file on disk with isApkReady and opens CheckVersionActivity
 * through markDownloadedAndShow. install and openApkFile later hand the downloaded file to the
 * system installer. install, markDownloadedAndShow and startDownloadService all read the stored
 * apkInfo, so checkUpdate must have stored one before they run.
 */
package app.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import app.core.AppContext;
import app.manager.ActivityLifecycleTracker;
import app.manager.CacheManager;
import app.core.download.manager.ApkInstaller;
import app.core.download.manager.DownloadManager;
import app.core.user.manager.UserManager;
import app.util.DimenUtils;
import app.util.ToastUtils;

import com.io.splash.activity.CheckVersionActivity;
import com.io.splash.bean.UpdataApkInfo;
import com.io.splash.update.DownloadService;

import java.io.File;

/**
 * APP升级管理类
 */
public class UpdateManager {

    /**
     * Created lazily by getInstance on first use.
     */
    public static UpdateManager instance;

    public UpdataApkInfo apkInfo;
    public boolean hasUpdate = false;//有没有拿到服务器数据

    /**
     * Set when DownloadService is started and cleared only if starting it throws; while it is
     * true, startDownloadService does not start another.
     */
    public boolean downloading = false;

    public static UpdateManager getInstance() {
        if (null == instance) {
            instance = new UpdateManager();
        }

        return instance;
    }
    /**
     * @return 已下载完成并可安装返回true，否则false
     */
    public boolean isApkReady(UpdataApkInfo apkInfo) {
        if (apkInfo == null)return false;
        // The expected file is located inside CacheManager's download directory, using the file
        // name that ApkInstaller derives from the download URL.
        String path = CacheManager.getInstance().getDownloadPath();//获取下载目录
        File file = new File(path, ApkInstaller.getInstance().getFileName(apkInfo.getDown_url()));
        if (file.exists() && file.isFile()) {//apk是否下载完成
            String apkFilePath = file.getAbsolutePath();//获取文件路径
            //获取apk文件的版本信息
            PackageInfo packageInfo;
            try {
                // getPackageArchiveInfo returns null for a file it cannot parse, such as a partial
                // download. The dereference below then throws, the catch swallows it, and the
                // method returns false.
                packageInfo = AppContext.getApplication().getPackageManager().getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
                //apk文件包名
                String packageName = packageInfo.packageName;
                String versionName = packageInfo.versionName;//版本号
                int versionCode = packageInfo.versionCode;//versioncode

                if (!apkInfo.getTo_package_name().equals(packageName)) {//包名不同,清掉下载的安装包,走正常升级
                    DownloadManager.getInstance().removeTask(apkInfo.getDown_url());
                    return false;
                } else if (AppContext.getApplication().getPackageName().equals(packageName)
                        && apkInfo.getVersion().equals(versionName)) {//包名相同,再对比versioncode
                    int savedVersionCode = DimenUtils.getVersionCode();
                    // Example: recorded code 20 and archive code 21 gives true; archive code 20,
                    // or a recorded -1, removes the download and gives false.
                    if (savedVersionCode == -1 || versionCode <= savedVersionCode) {//versioncode不高于记录的版本,清掉下载的安装包
                        DownloadManager.getInstance().removeTask(apkInfo.getDown_url());
                        return false;
                    } else {
                        return true;
                    }
                } else if (!apkInfo.getVersion().equals(versionName)) {//versionname不同,清掉下载的安装包
                    DownloadManager.getInstance().removeTask(apkInfo.getDown_url());
                    return false;
                } else {//包名相同,versionname相同
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public synchronized void checkUpdate(UpdataApkInfo apkInfo, boolean compellUpdate) {
        // Cleared first so that a rejected or null info leaves no update flagged from an earlier
        // call.
        hasUpdate = false;
        if (null == apkInfo) {
            return;
        }

        // Without compellUpdate, only info whose compel_update is 1 goes on; with it, any non-null
        // info does.
        if (!compellUpdate) {//非强制更新，可忽略
            if (1 != apkInfo.getCompel_update()) {
                return;
            }
        }

        this.apkInfo = apkInfo;
        hasUpdate = true;
        // Auto download needs wifi_auto_down 1, network type 1 and a non-compelled call. Every
        // other case shows the dialog at once, marked with whether the file is already on disk.
        if (1 == apkInfo.getWifi_auto_down() && DimenUtils.getNetworkType() == 1 && !compellUpdate) {//wifi自动下载
            //开启后台服务下载
            startDownloadService();
        } else {
            markDownloadedAndShow(isApkReady(apkInfo));
        }
    }

    public UpdataApkInfo getApkInfo() {
        return apkInfo;
    }

    public String getMimeType(File file){
        String fileName = file.getName();
        //取得扩展名
        String end =fileName.substring(fileName.
                lastIndexOf(".") + 1,fileName.length()).toLowerCase();
        //按扩展名的类型决定MimeType
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
    }

    public boolean install(Context context) {
        // apkInfo is the one stored by checkUpdate; without it there is no URL to locate the file.
        if (context == null || apkInfo == null) return false;
        String path = CacheManager.getInstance().getDownloadPath();
        File file = new File(path, ApkInstaller.getInstance().getFileName(apkInfo.getDown_url()));
        if (file.exists()) {
            return openApkFile(file,context);
        }else{
            UserManager.getInstance().reportEvent("安装apk不存在",null);
            ToastUtils.show("安装包不存在，请退出后重试");
            return false;
        }
    }

    public boolean isUpdateAvailable() {
        return hasUpdate;
    }

    public  boolean openApkFile(File file,Context context) {
        if (file == null)return false;
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                Uri fileUri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName()+ ".provider",
                        file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
            }
            // Only a failure to start the activity, such as no matching installer, shows the
            // toast. The outer catches cover errors while building the Uri, for example a file
            // outside the provider's configured paths.
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("没有找到打开此类文件的程序");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 显示更新弹窗
     */
    public synchronized void showUpdateDialog(UpdataApkInfo apkInfo) {
        if (null == apkInfo) {
            return;
        }

      // Skipped when the tracked active activity is already CheckVersionActivity, so repeated
      // checks do not stack dialogs. Starting from the application context needs
      // FLAG_ACTIVITY_NEW_TASK.
      if ( ActivityLifecycleTracker.getInstance().getActiveActivity()==null||!(ActivityLifecycleTracker.getInstance().getActiveActivity() instanceof CheckVersionActivity)){
            Intent updateActitivy=new Intent(AppContext.getApplication(),CheckVersionActivity.class);
            updateActitivy.putExtra("updata_info",apkInfo);
            updateActitivy.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getApplication().startActivity(updateActitivy);
        }

    }

    /**
     * 绑定是否下载，并展示
     */
    public synchronized void markDownloadedAndShow(boolean isDownloaded) {
        // Uses the stored apkInfo field and would fail if none has been stored yet.
        apkInfo.setAlreadyDownload(isDownloaded);
        showUpdateDialog(apkInfo);
    }

    /**
     * 开启服务下载
     */
    public final void startDownloadService() {
        // An already complete, matching file skips the download and shows the dialog marked as
        // downloaded.
        if (isApkReady(apkInfo)) {
            markDownloadedAndShow(true);
        } else {
            if (downloading) return;
            try {
                downloading = true;
                Intent intent = new Intent(AppContext.getApplication(), DownloadService.class);
                intent.putExtra("downloadurl", apkInfo.getDown_url());
                intent.putExtra("isWifiAuto", true);
                AppContext.getApplication().startService(intent);
            } catch (Exception e) {
                downloading = false;
                e.printStackTrace();
            }
        }
    }
}
