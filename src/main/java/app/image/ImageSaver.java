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

/**
 * Description : 图片保存辅助类
 */
public class ImageSaver {
    /**
     * Thin alias for saveBitmapToFile; both entry points behave identically.
     */
    public static void saveBitmap(Bitmap bitmap, String name, boolean showToast) {
        saveBitmapToFile(bitmap, name, showToast);
    }

    public static void saveBitmapToFile(Bitmap bitmap, String name, boolean showToast) {
        try {
            if (!TextUtils.isEmpty(name)) {
                // The directory is created only when a name is given; with an empty name the later
                // stream open targets the directory itself and lands in the catch.
                File dir = new File(AppStorage.IMAGE_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }

            File file = new File(AppStorage.IMAGE_DIR, name);
            // An existing file of the same name is removed first, so saving the same name twice
            // replaces the earlier image.
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream out = new FileOutputStream(file);
            // Always written as PNG whatever the file extension; quality 100 is ignored by the
            // lossless format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // Broadcast so the gallery picks up the new file; it runs only after the stream is
            // closed so the scanner sees complete bytes.
            scanMediaFile(file, name);

            if (showToast) {
                ToastUtils.showLong("图片保存成功，图片保存在" + AppStorage.IMAGE_DIR);
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (showToast) {
                ToastUtils.showShort("图片保存失败，请稍候重试");
            }
        }
    }

    /**
     * Null context returns silently, while a null bitmap is reported to the user before any
     * permission request.
     */
    public static void savePosterWithPermission(final Context context, final Bitmap bitmap, final String name, final boolean showToast) {
        if (context == null) {
            return;
        }

        if (bitmap == null) {
            ToastUtils.showShort("图片为空，保存失败");
            return;
        }

        PermissionChecker.getInstance(context.getApplicationContext())
                .requestPermissions(false, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(PermissionChecker.getInstance(context).mapPermissionStatus())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer arg) {
                        // Result 1 saves; 2 and every other value show the same missing-permission
                        // toast.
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

    /**
     * The name argument is not used; only the file path reaches the scanner.
     */
    public static void scanMediaFile(File file, String name) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        AppContext.getApplication().sendBroadcast(intent);
    }
}
