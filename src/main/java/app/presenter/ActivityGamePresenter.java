/*
 * Loads the games for a user and activity from the server and hands them to the attached view.
 * Non-empty results are kept in a per-presenter cache, so a repeat request for the same pair is
 * answered without a network call. The loading flag blocks a second request while one is in
 * flight. detach() drops the cache along with the view. Each failure reaches the view through
 * showError with a code: the server's own code, -2 for an empty list, or -1 for a missing response
 * or a transport error.
 */
package app.presenter;

import app.api.ApiEndpoints;
import app.net.api.ApiRequest;

import com.google.gson.reflect.TypeToken;
import com.io.active.bean.ActivityTaskGame;
import com.io.base.bean.ResultList;
import com.net.entry.ResultInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.active.contract.ActivityGameView;
import app.core.base.BasePresenter;
import rx.Subscriber;

import rx.android.schedulers.AndroidSchedulers;

public class ActivityGamePresenter extends BasePresenter<ActivityGameView> {

    /**
     * Keyed by userId and taskId joined with an underscore; for example, user "42" and task "7"
     * give "42_7". Created on the first successful load.
     */
    public Map<String, List<ActivityTaskGame>> gameListCache;

    @Override
    public void detach() {
        super.detach();
        if (gameListCache != null) {
            gameListCache.clear();
            gameListCache = null;
        }
    }

    public void loadGameList(String userId, String taskId) {
        // The in-flight check comes before the cache, so even a cached pair is ignored while
        // another request is loading.
        if (isLoading()) return;
        if (gameListCache != null) {
            List<ActivityTaskGame> list = gameListCache.get(userId + "_" + taskId);
            if (list != null) {
                if (view != null) {
                    view.showGameList(list);
                }
                return;
            }
        }

        loading = true;
        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getShowActivityAdUrl());
        params.put("play_userid", userId);
        params.put("activity_id", taskId);
        addSubscription(ApiRequest.create(context).sendGetTo(
                ApiEndpoints.getInstance().getShowActivityAdUrl(), new TypeToken<ResultInfo<ResultList<ActivityTaskGame>>>() {
                }.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<ResultInfo<ResultList<ActivityTaskGame>>>() {
                    @Override
                    public void onNext(ResultInfo<ResultList<ActivityTaskGame>> result) {
                        // Cleared before the view check, so a response that arrives after detach
                        // still lets later loads run.
                        loading = false;
                        if (view == null) return;

                        if (result != null) {
                            if (1 == result.getCode()) {
                                // Only a non-empty list is cached. Null or empty data goes to
                                // showError with -2 and is fetched again on the next call.
                                if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                                    if (gameListCache == null) {
                                        gameListCache = new HashMap<>();
                                    }
                                    gameListCache.put(userId + "_" + taskId, result.getData().getList());
                                    if (view != null) {
                                        view.showGameList(result.getData().getList());
                                    }
                                } else {
                                    //无数据
                                    if (view != null) {
                                        view.showError(-2, result.getMsg());
                                    }
                                }
                            } else {
                                // 错误码
                                if (view != null) {
                                    view.showError(result.getCode(), result.getMsg());
                                }
                            }
                        } else {
                            if (view != null) {
                                view.showError(-1, "请求失败,请检查网络连接状态");
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // RxJava does not call onCompleted after onError, so a transport failure
                        // does not send complete() to the view.
                        if (view != null) {
                            view.complete();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        loading = false;
                        if (view != null) {
                            view.showError(-1, "请求失败,请检查网络连接状态");
                        }
                    }
                }));
    }

}
