/*
 * Asks UserManager for the current user and routes the attached view: home with the returned
 * UserInfo on success, or login with the error code on failure.
 */
package app.navigation;

import app.core.base.BasePresenter;

import app.callback.ResultCallback;
import app.core.user.manager.UserManager;

import com.io.user.bean.UserInfo;

public class SplashPresenter extends BasePresenter {

    //检测用户登录状态 进入首页 / 登录
    public void checkLoginState() {
        UserManager.getInstance().requestUserInfo(new ResultCallback() {
            @Override
            public void onError(int code, String ex) {
                // The view may have gone before the asynchronous reply arrives; the result is then
                // dropped.
                if (view != null) {
                    ((HomeNavigationListener) view).navToLogin(code);
                }
            }

            @Override
            public void onSuccess(Object o) {
                if (view != null) {
                    ((HomeNavigationListener) view).navToHome((UserInfo) o);
                }
            }
        });

    }

}
