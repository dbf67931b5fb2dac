/*
 * Callbacks for the upcoming-app notice screen: list loading and its failure, and the result or
 * failure of toggling a reminder.
 */
package app.core.module.contract;

import com.io.cpa.bean.AppsNoticeBean;

import app.core.base.BaseView;

public interface AppNoticeView extends BaseView {

    void showLoadingView();

    void onNoticesLoaded(AppsNoticeBean data);

    void onLoadFailed(int code, String msg);

    void onFollowResult(String follow, AppsNoticeBean.NoticeAppBean item);

    void onFollowFailed(int code, String msg);
}
