/*
 * Callbacks a presenter uses to drive the home screen: loading, header items, pages tagged with a
 * type string, the user config with a success flag, and the guide.
 */
package app.core.index.mvp.view;

import app.core.base.BaseView;

import com.io.index.bean.IndexHeaderItem;
import com.io.splash.bean.GuideConfig;
import com.io.splash.bean.PageBean;
import com.io.splash.bean.UserConfigBean;

import java.util.List;

public interface IndexHomeView extends BaseView {

    void showLoadingView();

    void showHeaderItems(List<IndexHeaderItem> items);

    void showPages(List<PageBean> pageBeans, String typeStr);

    void showHomeConfig(UserConfigBean userConfigBean, boolean success);

    void showGuide(GuideConfig data);
}
