/*
 * Checks login before an action: if the user is not logged in, it opens a fixed in-app route and
 * returns true so the caller stops; otherwise it returns false.
 */
package app.login.core;

import android.app.Activity;

import app.core.user.manager.UserManager;
import app.route.ActivityLauncher;

public class LoginManager {
    public static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public boolean needLogin(Activity activity) {
        if (UserManager.getInstance().isLogin()) {
            return false;
        }
        ActivityLauncher.openUri("lezhuan://jump?type=29");
        return true;
    }
}
