/*
 * The three public methods all go through toast. It ignores a null or empty message and builds the
 * toast with the application held by AppContext. On the main thread it shows the toast at once; on
 * any other thread it posts the work to MAIN.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import app.core.AppContext;

/**
 * Shows short, long and centred toasts from any thread.
 */
public class ToastUtils {
    /**
     * Bound to the main looper, so any runnable posted here runs on the UI thread no matter which
     * thread calls show.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        toast(msg, Toast.LENGTH_SHORT, false);
    }

    public static void showLong(String msg) {
        toast(msg, Toast.LENGTH_LONG, false);
    }

    public static void showCenter(String msg) {
        toast(msg, Toast.LENGTH_SHORT, true);
    }

    private static void toast(final String msg, final int duration, final boolean center) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(AppContext.getApplication(), msg, duration);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        // The runnable runs in place only on the main thread, which avoids a needless post; other
        // threads post because toasts must be created on a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
