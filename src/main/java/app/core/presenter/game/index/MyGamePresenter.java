/*
 * Fetches the user's game counts and hands them to a GameView as four strings.
 */
package app.core.presenter.game.index;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.core.presenter.game.view.GameView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.net.entry.ResultInfo;

import java.util.Map;

import lib.app.index.take.presenter.IndexTakePresenter;

/**
 * 我的游戏数量
 */
public class MyGamePresenter extends BasePresenter<GameView> {

    public boolean isBusy() {
        return isLoading();
    }

    public void refresh() {
        // While the loading flag is set, repeated refresh calls return at once instead of stacking
        // requests.
        if (loading) {
            return;
        }
        loading = true;
        String url = ApiEndpoints.getInstance().getMyGameNumUrl();
        Map<String, String> params = buildParams(url);
        request(url, new TypeToken<ResultInfo<JsonObject>>() {}.getType(), params, true, (ResultInfo<JsonObject> result) -> {
            // Success needs code 1 and a data object; the counts are read from its game, cpa,
            // survey and game_local keys, in the order of setCount's parameters.
            if (result != null && 1 == result.getCode() && result.getData() != null) {
                JsonObject data = result.getData();
                view.setCount(IndexTakePresenter.getString(data, "game"), IndexTakePresenter.getString(data, "cpa"),
                        IndexTakePresenter.getString(data, "survey"), IndexTakePresenter.getString(data, "game_local"));
            } else {
                view.showErrorView();
            }
            // complete runs after either outcome so the view can end its refresh state.
            view.complete();
        });
    }
}
