/*
 * Fetches the card-draw home page with a GET request and routes the reply to a CardView on the
 * main thread. loadCards raises the inherited loading flag, shows the loading view, builds query
 * parameters from the page URL and registers the subscription through addSubscription. The
 * subscriber sorts the reply into success, server error or empty data. Every callback clears
 * loading and skips the view once it has been detached.
 */
package app.presenter;

import app.core.active.contract.CardView;
import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.net.api.ApiRequest;

import com.google.gson.reflect.TypeToken;
import com.io.active.bean.GameCardData;
import com.io.splash.manager.AppManager;
import com.net.entry.ResultInfo;

import java.lang.reflect.Type;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

import rx.Subscriber;

public class GameCardPresenter extends BasePresenter {
    /**
     * 加载抽卡首页
     */
    public void loadCards() {
        // A second call made while a request is still in flight returns here, so the view never
        // gets two overlapping result streams.
        if (isLoading()) {
            return;
        }
        loading = true;
        if (view != null) {
            ((CardView)view).showLoadingView();
        }
        Map<String, String> conditions = buildParams(ApiEndpoints.getInstance().getCardPageUrl());
        // The anonymous TypeToken subclass keeps the generic argument, so the JSON reply is parsed
        // as ResultInfo<GameCardData> rather than a raw ResultInfo.
        Type type = new TypeToken<ResultInfo<GameCardData>>() {
        }.getType();
        ApiRequest request = ApiRequest.create(context);
        addSubscription(request.sendGetTo(ApiEndpoints.getInstance().getCardPageUrl(), type, conditions, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<GameCardData>>() {
                    @Override
                    public void onNext(ResultInfo<GameCardData> gameCardData) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        // Code 1 with data calls showCards, and code 1 without data gives -2 with
                        // the empty-card text. Any other code, say 3, is passed on as
                        // showCardsError(3, msg), and a null reply gives -1.
                        if (gameCardData != null) {
                            if (1 == gameCardData.getCode()) {
                                if (gameCardData.getData() == null || gameCardData.getData() == null) {
                                    ((CardView)view).showCardsError(-2, AppManager.getInstance().getStrings().getCard_empty2());
                                } else {
                                    ((CardView)view).showCards(gameCardData.getData());
                                }
                            } else {
                                ((CardView)view).showCardsError(gameCardData.getCode(), gameCardData.getMsg());
                            }
                        } else {
                            ((CardView)view).showCardsError(-1, AppManager.getInstance().getStrings().getData_error());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        ((CardView)view).complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        ((CardView)view).showCardsError(-2, e.getMessage());
                    }
                }));
    }
}
