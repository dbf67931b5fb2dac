/*
 * loadBalanceList returns at once while the inherited loading flag is set, then sets it and sends
 * page and last_date. The callback calls complete on the view first. It then reports an error,
 * shows the parsed entries, or shows the empty state.
 */
package app.withdraw.presenter;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.core.withdraw.view.BalanceListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.io.withdraw.bean.BalanceDetailBean;
import com.net.entry.ResultInfo;

import java.util.List;
import java.util.Map;

/**
 * Loads the balance entries page by page (the entries come in the list of the answer); a page
 * continues after the date of the last entry of the one before.
 */
public class BalancePresenter extends BasePresenter<BalanceListView> {

    public void loadBalanceList(int page, String lastDate) {
        if (loading) {
            return;
        }
        loading = true;
        String endPoint = ApiEndpoints.getInstance().getDetailListUrl();
        Map<String, String> params = buildParams(endPoint);
        params.put("page", String.valueOf(page));
        // A null lastDate is sent as an empty string, so the first page can be asked for with
        // null.
        params.put("last_date", lastDate == null ? "" : lastDate);
        request(endPoint, new TypeToken<ResultInfo<JsonObject>>() {
        }.getType(), params, true, (ResultInfo<JsonObject> result) -> {
            view.complete();
            // Only code 1 counts as success; a null result is reported as code -1 with a fixed
            // fallback message.
            if (result == null || result.getCode() != 1) {
                view.showListsError(result == null ? -1 : result.getCode(), result == null ? "网络请求失败，请稍后再试~" : result.getMsg());
                return;
            }
            List<BalanceDetailBean> list = null;
            // The entries sit under the key list in a generic JsonObject, so a second Gson pass
            // turns them into beans; a missing key and an empty array both end in showListsEmpty.
            if (result.getData() != null && result.getData().has("list")) {
                list = new Gson().fromJson(result.getData().get("list"), new TypeToken<List<BalanceDetailBean>>() {
                }.getType());
            }
            if (list != null && list.size() > 0) {
                view.showBalanceLists(list);
            } else {
                view.showListsEmpty();
            }
        });
    }
}
