/*
 * Logs under one tag and clamps the level into the valid range, e.g. 0 becomes VERBOSE and 9
 * becomes ASSERT.
 */
package app.lib.log;

import android.util.Log;

public class LogUtils {
    public static final String TAG = "LogUtils";

    public static void log(String msg, int level) {
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level)), TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
