package app.core.game.presenter;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.core.game.contract.GameTabsView;

import com.google.gson.reflect.TypeToken;
import com.io.game.bean.GameTabsConfig;
import com.net.entry.ResultInfo;

import java.util.Map;

/**
 * 游戏列表页的tab配置
 */
public class GameTabsPresenter extends BasePresenter<GameTabsView> {

    public void loadTabs() {
        if (loading) {
            return;
        }
        loading = true;
        if (view != null) {
            view.showLoadingView();
        }
        String url = ApiEndpoints.getInstance().getApplicationTabsUrl();
        Map<String, String> params = buildParams(url);
        request(url, new TypeToken<ResultInfo<GameTabsConfig>>() {}.getType(), params, true, (ResultInfo<GameTabsConfig> result) -> {
            if (result == null) {
                view.showError(-1, "网络请求失败，请稍后再试~");
            } else if (1 != result.getCode() || result.getData() == null) {
                view.showError(result.getCode(), result.getMsg());
            } else {
                view.showConfigs(result.getData());
            }
            view.complete();
        });
    }
}
