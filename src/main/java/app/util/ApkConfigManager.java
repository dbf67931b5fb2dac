/*
 * Reads a JSON config entry from the installed APK file once and keeps the parsed result for later
 * calls. getApkConfigInfo opens the APK as a zip, parses META-INF/apk_config.json with Gson, and
 * closes the zip in finally.
 */
package app.util;

import android.content.Context;

import com.google.gson.Gson;
import com.io.base.bean.ApkConfigInfo;

import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkConfigManager {
    public static ApkConfigManager instance;

    public ApkConfigInfo config;
    public boolean loaded;

    public static synchronized ApkConfigManager getInstance() {
        if (instance == null) {
            instance = new ApkConfigManager();
        }
        return instance;
    }

    /**
     * Synchronized so that two first calls can't both open the APK or race on the flag.
     */
    public synchronized ApkConfigInfo getApkConfigInfo(Context context) {
        if (!loaded) {
            // The flag is set before reading. A missing entry or a failed parse is therefore not
            // retried, and later calls return null.
            loaded = true;
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
                ZipEntry entry = zipFile.getEntry("META-INF/apk_config.json");
                if (entry != null) {
                    InputStreamReader reader = new InputStreamReader(zipFile.getInputStream(entry), "UTF-8");
                    config = new Gson().fromJson(reader, ApkConfigInfo.class);
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return config;
    }
}
