/*
 * Callbacks for a screen that loads the app configuration, showing progress, the config bean, or
 * an error code and message.
 */
package app.core.home.mvp.view;

import app.core.base.BaseView;

import com.io.splash.bean.AppConfigBean;

public interface MainIndexView extends BaseView {

    void showLoadingView();

    void showConfigData(AppConfigBean bean);

    void showConfigDataError(int errorCode, String errorMsg);
}
