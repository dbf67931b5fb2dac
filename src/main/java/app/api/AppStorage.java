/*
 * Supplies the app's storage directory as interface constants. appDir is computed once, when the
 * interface initializes, and IMAGE_DIR reuses the same string; both resolve to a ttapp folder
 * under the public DCIM directory.
 */
package app.api;

import android.os.Environment;

import app.util.PathUtil;

import com.io.MyApplication;

import java.io.File;

/**
 * 应用统一存储目录
 */
public interface AppStorage {

    /**
     * app存储目录：DCIM/ttapp/
     *
     */
    String appDir = initAppDir();

    /**
     * Folder for saved images (posters, QR codes).
     */
    String IMAGE_DIR = appDir;

    private static String initAppDir(){
        String newDir =Environment.getExternalStorageDirectory().getAbsoluteFile()+""
                + File.separator+"ttapp"+File.separator;
        String rootDir = PathUtil.getRootDir(MyApplication.getInstance()) +"ttapp"+ File.separator + "ttapp"+File.separator;

        // The result ends with a separator, so callers can append a file name directly.
        return  Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "ttapp"+ File.separator;
    }
}
