/*
 * Shows a tip's text repeatedly as a toast from the main thread. showTips displays the text and
 * posts hideRunnable, which calls showTips again with the stored tip. The cycle continues until
 * cancelHide removes the post, or until the tip becomes null or has empty text.
 */
package ad.control;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.core.AppContext;
import app.core.common.settings.SettingsManager;
import app.util.DeviceUtils;
import app.core.view.toast.ToastHelper;

import com.io.splash.bean.VideoTips;

/**
 * 视频提示文本的定时重复显示
 */
public class VideoTipsManager {
    public volatile static VideoTipsManager instance;

    public static synchronized VideoTipsManager getInstance(){
        synchronized(VideoTipsManager.class){
            if(instance == null){
                instance = new VideoTipsManager();
            }
            return instance;
        }
    }

    public VideoTips tips;
    public Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Despite its name, this runnable shows the last tip again rather than hiding it.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            showTips(tips);
        }
    };


    // 取消待执行的重复显示任务
    public void cancelHide() {
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }
    public final void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public void showTips(VideoTips tips) {
        // The tip is stored before the check, so a null or empty tip also stops later repeats that
        // the runnable would trigger.
        this.tips = tips;
        if (tips == null || TextUtils.isEmpty(tips.getTxt())) {
            return;
        }
        String txt = tips.getTxt();
        displayText(txt);

        if (handler != null && hideRunnable != null) {
            // 显示时长再加3秒后重新显示
            int delayMillis = (SettingsManager.getInstance().parseInt(tips.getShow_second()) + 3) * 1000;
            handler.postDelayed(hideRunnable, delayMillis);
        }

    }
    public final void displayText(String txt) {
        // From API 26 the system Toast is used. Below that, devices matched by
        // DeviceUtils.isTargetDevice get ToastHelper for 2000 ms and all others get the system
        // Toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android 8.0 (API 26) or higher
            Context context = AppContext.getApplication();
            showToast(context, txt);  // use the Toast method
        } else if (DeviceUtils.isTargetDevice()) {
            ToastHelper.getInstance().show(txt, 2000);  // Use the custom toast method with a specific duration
        } else {  // below Android 8.0 on other devices
            Context context = AppContext.getApplication();
            showToast(context, txt);  // use the toast method
        }
    }






}
