/*
 * Saves images to shared storage and tells the media scanner about them. The singleton path
 * (getInstance, with, setDir, save) downloads a URL after asking for write permission. save
 * resolves the context and folder, download fetches on an IO thread and writes the file, and the
 * result is handled on the main thread. The static path (savePosterWithPermission, saveBitmap,
 * saveBitmapToFile) writes an in-memory bitmap as PNG into the app image folder once permission is
 * granted. Both paths end in scanMediaFile so the file is picked up by the gallery.
 */
package app.image;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import app.core.AppContext;
import app.api.AppStorage;
import app.permission.PermissionChecker;
import app.util.ToastUtils;
import rx.functions.Action1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description : 图片保存辅助类
 */
public class ImageSaver {
    /**
     * Created on the first getInstance call; the context and dir set through with and setDir stay
     * on this shared instance for later save calls.
     */
    public static ImageSaver instance;

    public Context context;
    public String dir;

    public static synchronized ImageSaver getInstance() {
        if (instance == null) {
            instance = new ImageSaver();
        }
        return instance;
    }

    public ImageSaver with(Context context) {
        // Keeps only the application context, so the long-lived singleton does not hold an
        // activity.
        this.context = context.getApplicationContext();
        return this;
    }

    public ImageSaver setDir(String dir) {
        this.dir = dir;
        return this;
    }

    /**
     * Downloads the image at url into the chosen folder (the app's image folder when none is set)
     * once the storage permission is granted, and adds it to the gallery.
     */
    public void save(final String url) {
        // Falls back to the application context when with was never called.
        final Context ctx = context == null ? AppContext.getApplication() : context;
        final String target = TextUtils.isEmpty(dir) ? AppStorage.IMAGE_DIR : dir;
        PermissionChecker.getInstance(ctx)
                .requestPermissions(false, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(PermissionChecker.getInstance(ctx).mapPermissionStatus())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer status) {
                        // Only status 1 starts the download; any other status shows a toast about
                        // the missing storage permission.
                        if (status == 1) {
                            download(url, target);
                        } else {
                            ToastUtils.showLong("应用没有写入SD卡权限，请至设置中开启");
                        }
                    }
                });
    }

    public void download(final String url, final String target) {
        Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                File folder = new File(target);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // Names the file after the current time in milliseconds, under the resolved target
                // folder.
                File file = new File(folder, "img_" + System.currentTimeMillis() + ".png");
                Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                try {
                    // A failed status or missing body becomes an IOException that reaches the
                    // error callback below, and the outer finally still closes the response.
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(file);
                    // done turns true only after the whole body is copied. If reading or writing
                    // throws, the finally deletes the partial file before the exception
                    // propagates.
                    boolean done = false;
                    try {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                        done = true;
                    } finally {
                        out.close();
                        if (!done) {
                            file.delete();
                        }
                    }
                } finally {
                    response.close();
                }
                return file;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                scanMediaFile(file, file.getName());
                ToastUtils.showLong("图片保存成功，图片保存在" + target);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtils.show("图片保存失败，请稍候重试");
            }
        });
    }
    public static void saveBitmap(Bitmap bitmap, String name, boolean showToast) {
        saveBitmapToFile(bitmap, name, showToast);
    }

    public static void saveBitmapToFile(Bitmap bitmap, String name, boolean showToast) {
        try {
            // The folder is created only when a name is given. The file is then written into the
            // image folder under that name, replacing any existing file.
            if (!TextUtils.isEmpty(name)) {
                File dir = new File(AppStorage.IMAGE_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }

            File file = new File(AppStorage.IMAGE_DIR, name);
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            scanMediaFile(file, name);

            if (showToast) {
                ToastUtils.showLong("图片保存成功，图片保存在" + AppStorage.IMAGE_DIR);
            }
        } catch (Exception e) {
            // Any failure, such as a file open or write error, is printed and is reported by toast
            // only when showToast is true.
            e.printStackTrace();

            if (showToast) {
                ToastUtils.show("图片保存失败，请稍候重试");
            }
        }
    }

    public static void savePosterWithPermission(final Context context, final Bitmap bitmap, final String name, final boolean showToast) {
        // A null context returns silently, while a null bitmap shows a toast; permission is
        // requested only after both checks pass.
        if (context == null) {
            return;
        }

        if (bitmap == null) {
            ToastUtils.show("图片为空，保存失败");
            return;
        }

        PermissionChecker.getInstance(context.getApplicationContext())
                .requestPermissions(false, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(PermissionChecker.getInstance(context).mapPermissionStatus())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer arg) {
                        // Status 1 saves; status 2 and every other value show the same
                        // missing-permission toast.
                        if (arg == 1) {
                            saveBitmap(bitmap, name, showToast);
                        } else if (arg == 2) {
                            ToastUtils.showLong("应用没有写入SD卡权限，请至设置中开启");
                        } else {
                            ToastUtils.showLong("应用没有写入SD卡权限，请至设置中开启");
                        }
                    }
                });
    }

    public static void scanMediaFile(File file, String name) {
        Uri uri = Uri.fromFile(file);
        // Broadcasts a media-scan request for the file's URI so gallery apps index the new image.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        AppContext.getApplication().sendBroadcast(intent);
    }
}
