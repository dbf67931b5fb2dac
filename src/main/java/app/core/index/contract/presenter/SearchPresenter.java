/*
 * Runs three kinds of game search through one request method, keyed by a type string: "1"
 * suggestions for a keyword, "2" full search results, "3" recommendations with no keyword. The
 * type is echoed on every view callback so one view can route each response to the right list. The
 * request is an RxJava subscription delivered on the Android main thread and registered with the
 * base presenter; there is no loading flag here, so overlapping requests are all sent.
 */
package app.core.index.contract.presenter;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.core.index.contract.view.SearchView;
import app.net.api.ApiRequest;

import com.google.gson.reflect.TypeToken;
import com.io.base.bean.ResultList;
import com.io.index.bean.SearchGame;
import com.net.entry.ResultInfo;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 游戏搜索：type 1 联想词，2 搜索结果，3 推荐游戏
 */
public class SearchPresenter extends BasePresenter<SearchView> {

    public void getRecommendGames() {
        request("3", "");
    }

    public void getAssociateGames(String keyword) {
        request("1", keyword);
    }

    /**
     * Only the full search shows the loading view; suggestions and recommendations update without
     * it.
     */
    public void search(String keyword) {
        if (view != null) {
            view.showLoadingView();
        }
        request("2", keyword);
    }

    public final void request(final String type, String keyword) {
        String url = ApiEndpoints.getInstance().getSearchAdUrl();
        Map<String, String> params = buildParams(url);
        params.put("type", type);
        // A null keyword is sent as an empty string.
        params.put("keyword", keyword == null ? "" : keyword);
        addSubscription(ApiRequest.create(context)
                .sendGetTo(url, new TypeToken<ResultInfo<ResultList<SearchGame>>>() {}.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ResultList<SearchGame>>>() {
                    @Override
                    public void onNext(ResultInfo<ResultList<SearchGame>> result) {
                        // The view may have been detached before the response arrives.
                        if (view == null) {
                            return;
                        }
                        if (result == null) {
                            view.showErrorView(type, -1, "网络请求失败，请稍后再试~");
                        } else if (1 != result.getCode()) {
                            view.showErrorView(type, result.getCode(), result.getMsg());
                        } else if (result.getData() == null || result.getData().getList() == null || result.getData().getList().isEmpty()) {
                            // Code -2 marks an empty result, shown with a fixed message.
                            view.showErrorView(type, -2, "暂无相关游戏");
                        } else {
                            view.showGames(type, result.getData().getList());
                        }
                        // complete runs after every onNext outcome but is not called from onError.
                        view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures land here and are shown as code -1 with the
                        // network message.
                        if (view != null) {
                            view.showErrorView(type, -1, "网络请求失败，请稍后再试~");
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }
}
