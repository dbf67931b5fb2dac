/*
 * View callbacks that route the user to login, with an error code, or to home.
 */
package app.navigation;

import app.base.BaseView2;

import com.io.user.bean.UserInfo;

public interface HomeNavigationListener extends BaseView2 {

    public void navToLogin(int errorCode);

    public void navToHome(UserInfo userInfo);
}
