package app.core.game.presenter;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.core.game.contract.NewAppsView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.io.cpa.bean.AppsNoticeBean;
import com.io.game.bean.NewAppsIntroBean;
import com.net.entry.ResultInfo;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 新游/预约列表
 */
public class NewAppsPresenter extends BasePresenter<NewAppsView> {

    /**
     * @param type 列表类型
     * @param flag 是否带 tab 与轮播
     */
    public void loadApps(final String type, String flag) {
        if (!startLoading(type)) {
            return;
        }
        String url = ApiEndpoints.getInstance().getNewGameAdUrl();
        Map<String, String> params = buildParams(url);
        params.put("type", type == null ? "" : type);
        params.put("flag", flag == null ? "" : flag);
        load(url, new TypeToken<ResultInfo<NewAppsIntroBean>>() {}.getType(), params,
                (ResultInfo<NewAppsIntroBean> result) -> view.showApps(result.getData(), type));
    }

    public void loadNotices(final String type) {
        if (!startLoading(type)) {
            return;
        }
        String url = ApiEndpoints.getInstance().getFollowAdListUrl();
        Map<String, String> params = buildParams(url);
        load(url, new TypeToken<ResultInfo<AppsNoticeBean>>() {}.getType(), params,
                (ResultInfo<AppsNoticeBean> result) -> view.showNotices(result.getData()));
    }

    /**
     * 设置/取消预约提醒
     */
    public void followApp(final AppsNoticeBean.NoticeAppBean bean) {
        final String action = "1".equals(bean.follow) ? "0" : "1";
        String url = ApiEndpoints.getInstance().getFollowAdUrl();
        Map<String, String> params = buildParams(url);
        params.put("adid", bean.getAdid() == null ? "" : bean.getAdid());
        params.put("follow", action);
        request(url, new TypeToken<ResultInfo<JsonObject>>() {}.getType(), params, false, (ResultInfo<JsonObject> result) -> {
            if (result != null && 1 == result.getCode()) {
                view.onFollowChanged(action, bean);
            } else {
                view.onFollowError(result == null ? -1 : result.getCode(), result == null ? "网络请求失败，请稍后再试~" : result.getMsg());
            }
        });
    }

    private boolean startLoading(String type) {
        if (loading) {
            return false;
        }
        loading = true;
        if (view != null) {
            view.showLoadingView(type);
        }
        return true;
    }

    /**
     * Hands a successful answer with data to onData; a failed one shows the error. Ends loading.
     */
    private <T> void load(String url, Type type, Map<String, String> params, final Callback<T> onData) {
        request(url, type, params, true, (ResultInfo<T> result) -> {
            if (result == null) {
                view.showLoadError(-1, "网络请求失败，请稍后再试~");
            } else if (1 != result.getCode() || result.getData() == null) {
                view.showLoadError(result.getCode(), result.getMsg());
            } else {
                onData.onResult(result);
            }
            view.complete();
        });
    }
}
