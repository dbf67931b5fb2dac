/*
 * Loads the H5 game list, one request at a time, and passes the games, or an error code and
 * message, to an IndexView.
 */
package app.core.index.contract.presenter;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.core.index.contract.view.IndexView;

import com.google.gson.reflect.TypeToken;
import com.io.index.bean.GameListBean;
import com.net.entry.ResultInfo;

import java.util.Map;

/**
 * H5游戏列表
 */
public class IndexPresenter extends BasePresenter<IndexView> {

    public void getGames() {
        if (loading) {
            return;
        }
        loading = true;
        if (view != null) {
            view.showLoadingView();
        }
        String url = ApiEndpoints.getInstance().getGameListUrl();
        Map<String, String> params = buildParams(url);
        request(url, new TypeToken<ResultInfo<GameListBean>>() {}.getType(), params, true, (ResultInfo<GameListBean> result) -> {
            if (result == null) {
                view.showGameError(-1, "网络请求失败，请稍后再试~");
            } else if (1 != result.getCode() || result.getData() == null) {
                view.showGameError(result.getCode(), result.getMsg());
            } else {
                // Only the inner list is passed on; a null or empty list reaches showGames as it
                // is, with no separate empty state.
                view.showGames(result.getData().getList());
            }
            // complete is called after the outcome has been shown, on every branch.
            view.complete();
        });
    }
}
