package app.core.game.contract;

import app.core.base.BaseView;

import com.io.cpa.bean.AppsNoticeBean;
import com.io.game.bean.NewAppsIntroBean;

public interface NewAppsView extends BaseView {

    void showLoadingView(String type);

    void showApps(NewAppsIntroBean bean, String targetType);

    void showNotices(AppsNoticeBean bean);

    void showLoadError(int code, String msg);

    void onFollowError(int code, String msg);

    void onFollowChanged(String action, AppsNoticeBean.NoticeAppBean bean);
}
