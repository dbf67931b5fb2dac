/*
 * Fetches the app task list for one filter and page, and separately the header block of
 * recommended apps and third-party ad slots, for a TaskAppsView. loadGames follows the guarded
 * list pattern: skip while loading, show a loading view tagged with the filter, then route the
 * response to showError or showGameList. refresh reads a loosely typed JSON payload that may be
 * either a bare array of apps or an object holding "list" and "other_ads". Both the failure path
 * and the success path end by calling showThirdBanners, with null when the ads are absent or the
 * request failed.
 */
package app.core.game.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.io.cpa.bean.AppsData;
import com.io.index.bean.GameListBean;
import com.io.index.bean.IndexHeaderItem;
import com.net.entry.ResultInfo;

import java.util.List;
import java.util.Map;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.core.game.view.TaskAppsView;

/**
 * 应用任务：按分类取任务列表，另取顶部推荐应用与广告位
 */
public class TaskAppsPresenter extends BasePresenter<TaskAppsView> {
    public static final String NET_ERROR = "网络请求失败，请稍后再试~";

    /**
     * page is sent as given; filterType is also echoed to the loading view so the caller knows
     * which filter is loading.
     */
    public void loadGames(final String filterType, String page) {
        if (loading) {
            return;
        }
        loading = true;
        if (view != null) {
            view.showLoadingView(filterType);
        }
        String url = ApiEndpoints.getInstance().getGameTryListUrl();
        Map<String, String> params = buildParams(url);
        // A null filter becomes an empty string so the parameter is still sent.
        params.put("filter_type", filterType == null ? "" : filterType);
        params.put("page", page);
        request(url, new TypeToken<ResultInfo<GameListBean>>() {
        }.getType(), params, true, (ResultInfo<GameListBean> result) -> {
            view.complete();
            if (result == null) {
                view.showError(-1, NET_ERROR);
            } else if (result.getCode() != 1 || result.getData() == null) {
                view.showError(result.getCode(), result.getMsg());
            } else if (result.getData().getList() == null || result.getData().getList().isEmpty()) {
                // An empty list is reported with code -2 and the server's own message.
                view.showError(-2, result.getMsg());
            } else {
                view.showGameList(result.getData());
            }
        });
    }

    /**
     * 顶部推荐应用(列表)与第三方广告位(other_ads)
     */
    public void refresh() {
        String url = ApiEndpoints.getInstance().getRefreshRecommendUrl();
        Map<String, String> params = buildParams(url);
        request(url, new TypeToken<ResultInfo<JsonElement>>() {
        }.getType(), params, false, (ResultInfo<JsonElement> result) -> {
            // On failure both header parts are cleared: the error goes to the header apps and the
            // banners are set to null.
            if (result == null || result.getCode() != 1 || result.getData() == null) {
                view.showHeaderError(result == null ? -1 : result.getCode(), result == null ? NET_ERROR : result.getMsg());
                view.showThirdBanners(null);
                return;
            }
            Gson gson = new Gson();
            // When the payload is an array there is no object to read from, so an empty JsonObject
            // is used and data.get returns null for both keys.
            JsonObject data = result.getData().isJsonObject() ? result.getData().getAsJsonObject() : new JsonObject();
            // Example: data [{...}] uses the array itself; data {"list":[...]} uses that member;
            // data {"list":"x"} gives a non-array, so apps becomes null.
            JsonElement list = result.getData().isJsonArray() ? result.getData() : data.get("list");
            List<AppsData> apps = list == null || !list.isJsonArray() ? null
                    : gson.<List<AppsData>>fromJson(list, new TypeToken<List<AppsData>>() {
            }.getType());
            // A missing or empty app list shows header error -2 but does not stop the banner step
            // below.
            if (apps == null || apps.isEmpty()) {
                view.showHeaderError(-2, result.getMsg());
            } else {
                view.showHeaderApps(apps);
            }
            JsonElement ads = data.get("other_ads");
            // other_ads is parsed only when it is a JSON object; any other type, or its absence,
            // yields null.
            view.showThirdBanners(ads == null || !ads.isJsonObject() ? null : gson.fromJson(ads, IndexHeaderItem.OtherAdsBean.class));
        });
    }
}
