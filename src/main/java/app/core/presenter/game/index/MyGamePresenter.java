package app.core.presenter.game.index;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.core.presenter.game.view.GameView;
import app.net.api.ApiRequest;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.net.entry.ResultInfo;

import java.util.Map;

import lib.app.index.take.presenter.IndexTakePresenter;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 我的游戏数量
 */
public class MyGamePresenter extends BasePresenter<GameView> {

    public boolean isBusy() {
        return isLoading();
    }

    public void refresh() {
        if (loading) {
            return;
        }
        loading = true;
        String url = ApiEndpoints.getInstance().getMyGameNumUrl();
        Map<String, String> params = buildParams(url);
        addSubscription(ApiRequest.create(context)
                .sendGetTo(url, new TypeToken<ResultInfo<JsonObject>>() {}.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<JsonObject>>() {
                    @Override
                    public void onNext(ResultInfo<JsonObject> result) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        if (result != null && 1 == result.getCode() && result.getData() != null) {
                            JsonObject data = result.getData();
                            view.setCount(IndexTakePresenter.getString(data, "game"), IndexTakePresenter.getString(data, "cpa"),
                                    IndexTakePresenter.getString(data, "survey"), IndexTakePresenter.getString(data, "game_local"));
                        } else {
                            view.showErrorView();
                        }
                        view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (view != null) {
                            view.showErrorView();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }
}
