/*
 * Fetches the most recently visited ad and hands its id, name, package and jump url to the view.
 * On failure it shows the error view instead, and complete() is called in both cases.
 */
package lib.app.index.take.presenter;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.net.entry.ResultInfo;

import java.util.Map;

import lib.app.index.take.view.IndexTakeView;

/**
 * 首页"正在玩"入口：最近一次参与的任务
 */
public class IndexTakePresenter extends BasePresenter<IndexTakeView> {

    public void requestData() {
        // Returns early while a request is marked as loading, so repeated calls do not stack up
        // requests.
        if (loading) {
            return;
        }
        loading = true;
        String url = ApiEndpoints.getInstance().getAdLastVisitUrl();
        Map<String, String> params = buildParams(url);
        request(url, new TypeToken<ResultInfo<JsonObject>>() {}.getType(), params, true, (ResultInfo<JsonObject> result) -> {
            // Success needs code 1 and non-null data. Anything else, including a null result, goes
            // to showErrorView.
            if (result != null && 1 == result.getCode() && result.getData() != null) {
                JsonObject data = result.getData();
                view.updateItemNum(getString(data, "adid"), getString(data, "adname"),
                        getString(data, "package_name"), getString(data, "jump_url"));
            } else {
                view.showErrorView();
            }
            view.complete();
        });
    }

    /**
     * A missing key or a JSON null gives "", so the view never receives null; for example
     * {"adid":null} yields "".
     */
    public static String getString(JsonObject data, String key) {
        JsonElement element = data.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }
}
