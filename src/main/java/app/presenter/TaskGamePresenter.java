/*
 * Requests the task game data, which takes no parameters beyond the base set, and reports it to a
 * TaskGameView. The inherited loading flag prevents overlapping requests and is cleared in onNext,
 * onCompleted and onError. Code 1 with data goes to showGames. Any other response goes to
 * showGamesError with the server's code, and a null result is reported as -1.
 */
package app.presenter;

import app.core.base.BasePresenter;
import app.net.api.ApiRequest;
import app.api.ApiEndpoints;
import app.core.active.contract.TaskGameView;
import com.google.gson.reflect.TypeToken;
import com.io.active.bean.TaskGame;
import com.net.entry.ResultInfo;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class TaskGamePresenter extends BasePresenter {
    
    
    
    /**
     * Skipped while loading; otherwise it shows the loading view before sending the request.
     */
    public void loadTaskGames() {
        if (!isLoading()) {
            loading = true;
            if (view != null) ((TaskGameView) view).showLoadingView();
    
            Map<String, String> params = buildParams(ApiEndpoints.getInstance().getRefreshAdUrl());
    
            addSubscription(ApiRequest.create(context)
                    .sendGetTo(ApiEndpoints.getInstance().getRefreshAdUrl(),
                            new TypeToken<ResultInfo<TaskGame>>() {
                            }.getType(),
                            params, getHeaders())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<ResultInfo<TaskGame>>() {
                @Override
                public void onNext(ResultInfo<TaskGame> resultInfo) {
                    loading = false;
                    if (view != null) {
                        if (resultInfo != null) {
                            int code = resultInfo.getCode();
                            if (1 == code) {
                                if (resultInfo.getData() != null) {
                                    if (view != null)
                                        ((TaskGameView) view).showGames(resultInfo.getData());
                                } else {
                                    // Unlike the other presenters, a missing payload is reported
                                    // with the server code, which is 1 here, and not with -2.
                                    if (view != null)
                                        ((TaskGameView) view).showGamesError(resultInfo.getCode(), resultInfo.getMsg());
                                }
                            } else {
                                if (view != null)
                                    ((TaskGameView) view).showGamesError(resultInfo.getCode(), resultInfo.getMsg());
                            }
                        }else {
                            if (view != null)
                                ((TaskGameView) view).showGamesError(-1, "请求失败,请检查网络连接状态");
                        }
                    }
                }
                
                @Override
                public void onCompleted() {
                    // Clears the flag here as well, so completing without onNext still allows a
                    // new load.
                    loading = false;
                    if (view != null) {
                        ((TaskGameView) view).complete();
                    }
                }
                
                @Override
                public void onError(Throwable e) {
                    // Only clears the flag; the view gets no error or complete callback for a
                    // failed request.
                    loading = false;
                }
            }));
    
    
        }
    }
    
}
