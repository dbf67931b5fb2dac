package app.core.cpl.presenter;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.core.cpl.view.CplView;
import app.net.api.ApiRequest;

import com.google.gson.reflect.TypeToken;
import com.io.splash.bean.PageBean;
import com.net.entry.ResultInfo;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 游戏分类tab
 */
public class CplPresenter extends BasePresenter<CplView> {

    public void loadTabs() {
        loadTabsByFilter(null);
    }

    /**
     * @param filterType 加载完成后要选中的分类，为空时选中当前分类
     */
    public void loadTabsByFilter(final String filterType) {
        if (loading) {
            return;
        }
        loading = true;
        if (view != null) {
            view.showLoadingView();
        }
        String url = ApiEndpoints.getInstance().getTypeListUrl();
        Map<String, String> params = buildParams(url);
        addSubscription(ApiRequest.create(context)
                .sendGetTo(url, new TypeToken<ResultInfo<List<PageBean>>>() {}.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<List<PageBean>>>() {
                    @Override
                    public void onNext(ResultInfo<List<PageBean>> result) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        if (result == null) {
                            view.showError(-1, "网络请求失败，请稍后再试~");
                        } else if (1 != result.getCode()) {
                            view.showError(result.getCode(), result.getMsg());
                        } else if (result.getData() == null || result.getData().isEmpty()) {
                            view.showError(-2, "暂无数据");
                        } else {
                            view.showTabs(result.getData(), filterType);
                        }
                        view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (view != null) {
                            view.showError(-1, "网络请求失败，请稍后再试~");
                            view.complete();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }
}
