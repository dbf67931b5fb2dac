/*
 * Loads the list of apps the user can be reminded about and toggles the reminder for one app,
 * reporting each outcome to the attached AppNoticeView. Both calls build their parameters from the
 * endpoint URL with buildParams and go through the base presenter's request.
 */
package app.core.module.presenter;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.io.cpa.bean.AppsNoticeBean;
import com.net.entry.ResultInfo;

import java.util.Map;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.core.module.contract.AppNoticeView;

/**
 * 上线提醒：关注列表与设置/取消提醒
 */
public class AppNoticePresenter extends BasePresenter<AppNoticeView> {
    public static final String NET_ERROR = "网络请求失败，请稍后再试~";

    public void loadNotices() {
        // While the loading flag is set, a second call returns at once, so list requests do not
        // stack.
        if (loading) {
            return;
        }
        loading = true;
        if (view != null) {
            view.showLoadingView();
        }
        String url = ApiEndpoints.getInstance().getFollowAdListUrl();
        Map<String, String> params = buildParams(url);
        request(url, new TypeToken<ResultInfo<AppsNoticeBean>>() {
        }.getType(), params, true, (ResultInfo<AppsNoticeBean> result) -> {
            view.complete();
            // Failures are told apart by code: -1 with NET_ERROR when no result came back, the
            // server's code when it is not 1 or has no data, and -2 when the list is null or
            // empty. The data null check must come before getList.
            if (result == null) {
                view.onLoadFailed(-1, NET_ERROR);
            } else if (result.getCode() != 1 || result.getData() == null) {
                view.onLoadFailed(result.getCode(), result.getMsg());
            } else if (result.getData().getList() == null || result.getData().getList().isEmpty()) {
                view.onLoadFailed(-2, result.getMsg());
            } else {
                view.onNoticesLoaded(result.getData());
            }
        });
    }

    /**
     * 切换提醒：已提醒的取消，未提醒的设置
     */
    public void follow(final AppsNoticeBean.NoticeAppBean item) {
        // The new state is the opposite of the current one: follow "1" sends "0", while "0", null
        // or any other value sends "1". The same value goes to onFollowResult so the view can
        // update the item; a missing adid is sent as an empty string.
        final String follow = "1".equals(item.follow) ? "0" : "1";
        String url = ApiEndpoints.getInstance().getFollowAdUrl();
        Map<String, String> params = buildParams(url);
        params.put("adid", item.getAdid() == null ? "" : item.getAdid());
        params.put("follow", follow);
        request(url, new TypeToken<ResultInfo<JsonObject>>() {
        }.getType(), params, false, (ResultInfo<JsonObject> result) -> {
            if (result != null && result.getCode() == 1) {
                view.onFollowResult(follow, item);
            } else {
                view.onFollowFailed(result == null ? -1 : result.getCode(), result == null ? NET_ERROR : result.getMsg());
            }
        });
    }
}
