/*
 * A lazily created singleton whose handle() opens the dianZhuanTaskActivity route. It does nothing
 * when the activity is null or already finishing.
 */
package app.tab;

import android.app.Activity;

import app.route.ActivityLauncher;
import app.route.ActivityRoutes;

public class CenterTabHandler {
    public static CenterTabHandler instance;

    public static synchronized CenterTabHandler getInstance() {
        if (instance == null) {
            instance = new CenterTabHandler();
        }
        return instance;
    }

    public void handle(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            ActivityLauncher.startActivity(ActivityRoutes.dianZhuanTaskActivity);
        }
    }
}
