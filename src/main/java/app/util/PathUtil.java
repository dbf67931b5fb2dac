/*
 * Builds the app's storage paths. getRootDir prefers the external files directory while external
 * storage is mounted and falls back to internal files; it returns the path with a trailing
 * separator so callers can append a name directly. getPrimaryPath gives a "data" path in the
 * external cache, or null when that is unavailable. getFallbackPath gives the same name in the
 * internal cache. prepareFile creates a file's missing parent directories.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PathUtil {

    public static String getRootDir(Context context) {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context.getExternalFilesDir(null) : null;
        // getExternalFilesDir can return null even while storage is mounted, so this one check
        // covers both the unmounted and the null case.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getPrimaryPath(Context context) {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context.getExternalCacheDir() : null;
        return dir == null ? null : new File(dir, "data").getAbsolutePath();
    }

    public static String getFallbackPath(Context context) {
        return new File(context.getCacheDir(), "data").getAbsolutePath();
    }

    public static void prepareFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }
}
