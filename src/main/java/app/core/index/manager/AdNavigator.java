/*
 * A lazily created singleton that opens one fixed in-app route URI, only when the given activity
 * exists and is not finishing.
 */
package app.core.index.manager;

import android.app.Activity;

import app.route.ActivityLauncher;

public class AdNavigator {
    public static AdNavigator instance;

    /**
     * synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized AdNavigator getInstance() {
        if (instance == null) {
            instance = new AdNavigator();
        }
        return instance;
    }

    public void navigate(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            ActivityLauncher.openUri("lezhuan://jump?type=37");
        }
    }
}
