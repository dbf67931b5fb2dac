/*
 * Requests one page of the game/task list and passes the outcome to the view. The order is a
 * loading view first, then either the games or an error with a code, then the other ads when data
 * came back, and finally complete() from the same callback. The inherited loading flag keeps a
 * second request from starting while one is marked as running. getGameList only forwards to
 * loadGameList.
 */
package app.presenter.index;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.core.index.mvp.view.GameListView;

import com.google.gson.reflect.TypeToken;
import com.io.index.bean.GameListBean;
import com.net.entry.ResultInfo;

import java.util.Map;

/**
 * 游戏/任务列表
 */
public class GameListPresenter extends BasePresenter<GameListView> {

    public boolean isRequesting() {
        return isLoading();
    }

    public void getGameList(String listType, String filterType, int page) {
        loadGameList(listType, filterType, page);
    }

    /**
     * @param listType   列表类型 adlisttype
     * @param filterType 筛选类型 filter_type
     * @param page       页码
     */
    public void loadGameList(String listType, final String filterType, int page) {
        // A call made while the flag is set is dropped, so it gets no loading view and no
        // callback.
        if (loading) {
            return;
        }
        loading = true;
        if (view != null) {
            view.showLoadingView(filterType);
        }
        String url = ApiEndpoints.getInstance().getGameTryListUrl();
        Map<String, String> params = buildParams(url);
        // Null arguments are sent as empty strings, so all three keys are always in the request.
        params.put("adlisttype", listType == null ? "" : listType);
        params.put("filter_type", filterType == null ? "" : filterType);
        params.put("page", String.valueOf(page));
        request(url, new TypeToken<ResultInfo<GameListBean>>() {}.getType(), params, true, (ResultInfo<GameListBean> result) -> {
            // A null result gets code -1, a server code other than 1 passes on the server's own
            // code and message, and a missing or empty list gets -2.
            if (result == null) {
                view.showGameError(-1, "网络请求失败，请稍后再试~");
            } else if (1 != result.getCode()) {
                view.showGameError(result.getCode(), result.getMsg());
            } else if (result.getData() == null || result.getData().getList() == null || result.getData().getList().isEmpty()) {
                view.showGameError(-2, "暂无数据");
            } else {
                view.showGames(result.getData());
            }
            // Banners are passed whenever data is present, even after a non-1 code or an empty
            // list.
            if (result != null && result.getData() != null) {
                view.showThirdBanners(result.getData().getOther_ads());
            }
            view.complete();
        });
    }
}
