/*
 * Tests whether the device maker is Xiaomi, ignoring case.
 */
package app.util;

import android.os.Build;

public class DeviceUtils {

    /**
     * 小米手机8.0以下的系统Toast会在文字前加上应用名
     */
    public static boolean isTargetDevice() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
