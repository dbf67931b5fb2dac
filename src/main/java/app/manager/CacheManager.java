/*
 * Supplies directory paths for cached images, downloads and compressed files, creating each
 * directory when it is missing, and deletes cached files. External storage is used when it is
 * mounted; downloads also need storage permissions. Otherwise app-private or root directories are
 * used. Change notifications go to observers through one static notifier shared by all managers.
 * The manager itself is held only weakly, so getInstance builds a new one after the old one has
 * been collected.
 */
package app.manager;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;

import app.core.download.manager.ApkInstaller;
import app.notify.CpaMessageNotifier;
import app.permission.PermissionRequest;
import app.util.DiskCache;
import app.util.PathUtil;

import com.io.MyApplication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Observer;

public class CacheManager {

    /**
     * Weakly held, so the manager can be garbage collected when no caller holds it.
     */
    public static WeakReference<CacheManager> instance;
    public WeakReference<DiskCache> diskCacheRef = null;
    /**
     * Static, so observers survive when the weakly held manager is replaced; addObserver creates
     * it lazily.
     */
    public static CpaMessageNotifier observable;

    public CacheManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Installs a VM policy that detects nothing, so StrictMode checks on file URIs no
            // longer apply from Android N on; this runs on every construction.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
    }

    /**
     * 获取管理实例
     */
    public static CacheManager getInstance() {
        synchronized (CacheManager.class) {
            // A new manager is made both on the first call and after the previous one has been
            // collected.
            CacheManager manager = instance == null ? null : instance.get();
            if (manager == null) {
                synchronized (CacheManager.class) {
                    manager = new CacheManager();
                    instance = new WeakReference<CacheManager>(manager);
                }
            }
            return manager;
        }
    }

    /**
     * 添加观察者
     */
    public void addObserver(Observer observer) {
        if (observable == null) {
            observable = new CpaMessageNotifier();
        }
        // A null observer still causes the notifier to be created, but it is not added.
        if (observer != null) {
            observable.addObserver(observer);
        }
    }

    /**
     * 通知数据变化
     */
    public void notifyObservers(Object object) {
        if (observable != null) {
            // Does nothing until addObserver has created the notifier.
            observable.notifyChanged(object);
        }
    }

    /**
     * After this, the next getInstance builds a new manager and the next addObserver a new
     * notifier.
     */
    public void release() {
        clearObservers();
        if (diskCacheRef != null) {
            diskCacheRef.clear();
            diskCacheRef = null;
        }
        if (instance != null) {
            instance.clear();
            instance = null;
        }
        observable = null;
    }

    public void clearObservers() {
        if (observable != null) {
            observable.deleteObservers();
        }
    }

    public void deleteObserver(Observer observer) {
        if (observable != null) {
            observable.deleteObserver(observer);
        }
    }

    public void setDiskCache(DiskCache cache) {
        // A live cache is never replaced; a new one is stored only once the old referent is
        // gone.
        if (diskCacheRef == null || diskCacheRef.get() == null) {
            this.diskCacheRef = new WeakReference<>(cache);
        }
    }

    /**
     * 获取缓存文件的根目录
     */
    public String getCacheImagePath() {
        String mPath = null;
        // The external folder is named after the app name, directly under the storage root.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File f = new File(Environment.getExternalStorageDirectory()
                    .getAbsoluteFile() + File.separator + ApkInstaller.getInstance().getAppName() + File.separator);
            if (!f.exists()) {
                f.mkdirs();
            }
            mPath = f.getAbsolutePath();
        }
        // Reached only when storage is not mounted; unlike the external path, this one keeps its
        // trailing separator.
        if (mPath == null) {
            mPath = PathUtil.getRootDir(MyApplication.getInstance().getApplicationContext()) + File.separator
                    + "Cache" + File.separator + "Image" + File.separator;
            File f = new File(mPath);
            if (!f.exists()) {
                f.mkdirs();
            }
        }
        return mPath;
    }

    /**
     * Same two-step choice as getCacheImagePath, but the external folder is a fixed
     * ttapp/Cache/Image path.
     */
    public String getTtappImagePath() {
        String mPath = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File f = new File(Environment.getExternalStorageDirectory()
                    .getAbsoluteFile() + File.separator + "ttapp" + File.separator + "Cache"
                    + File.separator + "Image" + File.separator);
            if (!f.exists()) {
                f.mkdirs();
            }
            mPath = f.getAbsolutePath();
        }
        if (mPath == null) {
            mPath = PathUtil.getRootDir(MyApplication.getInstance().getApplicationContext()) + File.separator
                    + "Cache" + File.separator + "Image" + File.separator;
            File f = new File(mPath);
            if (!f.exists()) {
                f.mkdirs();
            }
        }
        return mPath;
    }

    public String getDownloadPath() {
        String mPath = null;
        // Both write and read storage permissions must be held before external storage is used for
        // downloads.
        PermissionRequest[] permissions = new PermissionRequest[]{
                new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        "", 100),
                new PermissionRequest(Manifest.permission.READ_EXTERNAL_STORAGE,
                        "", 102)
        };
        Context mContext = MyApplication.getInstance().getApplicationContext();
        if (ApkInstaller.getInstance().hasPermissions(mContext, permissions) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File f = new File(Environment.getExternalStorageDirectory()
                    .getAbsoluteFile() + File.separator + mContext.getPackageName() + File.separator
                    + "Cache" + File.separator + "Download" + File.separator);
            if (!f.exists()) {
                f.mkdirs();
            }
            mPath = f.getAbsolutePath();
        } else {
            // Otherwise downloads go to a Download folder in the app's internal files directory.
            File f = new File(mContext.getFilesDir().getAbsolutePath() + File.separator + "Download" + File.separator);
            if (!f.exists()) {
                f.mkdirs();
            }
            mPath = f.getAbsolutePath();
        }
        return mPath;
    }

    public String getCompressPath() {
        // Built on the cache image path, so it follows the same external or fallback choice; the
        // folder name starts with a dot.
        String compressPath = getCacheImagePath() + File.separator + ".compress" + File.separator;
        File f = new File(compressPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        return compressPath;
    }

    public String getSaveDir() {
        // Saved files share the cache image directory.
        return getCacheImagePath();
    }

    public void remove(String key) {
        // Removes the entry from the default disk cache, not from the one in diskCacheRef, then
        // passes the key to observers.
        DiskCache.getDefault(MyApplication.getInstance().getApplicationContext()).remove(key);
        notifyObservers(key);
    }

    public void clear() {
        // Only the contents of the image cache and app cache folders are deleted; the folders
        // themselves remain.
        deleteFiles(new File(getCacheImagePath()));
        deleteFiles(MyApplication.getInstance().getApplicationContext().getCacheDir());
    }

    public void deleteFiles(File dir) {
        // listFiles returns null for a non-directory or on an I/O error, and that ends the call
        // like a null dir.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first because File.delete cannot remove a directory
                // that still has entries.
                deleteFiles(file);
            }
            file.delete();
        }
    }
}
