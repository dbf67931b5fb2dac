package app.core.game.presenter;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.core.game.contract.NewAppsView;
import app.net.api.ApiRequest;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.io.cpa.bean.AppsNoticeBean;
import com.io.game.bean.NewAppsIntroBean;
import com.net.entry.ResultInfo;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 新游/预约列表
 */
public class NewAppsPresenter extends BasePresenter<NewAppsView> {

    /**
     * @param type 列表类型
     * @param flag 是否带 tab 与轮播
     */
    public void loadApps(final String type, String flag) {
        if (loading) {
            return;
        }
        loading = true;
        if (view != null) {
            view.showLoadingView(type);
        }
        String url = ApiEndpoints.getInstance().getNewGameAdUrl();
        Map<String, String> params = buildParams(url);
        params.put("type", type == null ? "" : type);
        params.put("flag", flag == null ? "" : flag);
        addSubscription(ApiRequest.create(context)
                .sendGetTo(url, new TypeToken<ResultInfo<NewAppsIntroBean>>() {}.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<NewAppsIntroBean>>() {
                    @Override
                    public void onNext(ResultInfo<NewAppsIntroBean> result) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        if (result == null) {
                            view.showLoadError(-1, "网络请求失败，请稍后再试~");
                        } else if (1 != result.getCode() || result.getData() == null) {
                            view.showLoadError(result.getCode(), result.getMsg());
                        } else {
                            view.showApps(result.getData(), type);
                        }
                        view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (view != null) {
                            view.showLoadError(-1, "网络请求失败，请稍后再试~");
                            view.complete();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    public void loadNotices(final String type) {
        if (loading) {
            return;
        }
        loading = true;
        if (view != null) {
            view.showLoadingView(type);
        }
        String url = ApiEndpoints.getInstance().getFollowAdListUrl();
        Map<String, String> params = buildParams(url);
        addSubscription(ApiRequest.create(context)
                .sendGetTo(url, new TypeToken<ResultInfo<AppsNoticeBean>>() {}.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<AppsNoticeBean>>() {
                    @Override
                    public void onNext(ResultInfo<AppsNoticeBean> result) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        if (result == null) {
                            view.showLoadError(-1, "网络请求失败，请稍后再试~");
                        } else if (1 != result.getCode() || result.getData() == null) {
                            view.showLoadError(result.getCode(), result.getMsg());
                        } else {
                            view.showNotices(result.getData());
                        }
                        view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (view != null) {
                            view.showLoadError(-1, "网络请求失败，请稍后再试~");
                            view.complete();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * 设置/取消预约提醒
     */
    public void followApp(final AppsNoticeBean.NoticeAppBean bean) {
        final String action = "1".equals(bean.follow) ? "0" : "1";
        String url = ApiEndpoints.getInstance().getFollowAdUrl();
        Map<String, String> params = buildParams(url);
        params.put("adid", bean.getAdid() == null ? "" : bean.getAdid());
        params.put("follow", action);
        addSubscription(ApiRequest.create(context)
                .sendGetTo(url, new TypeToken<ResultInfo<JsonObject>>() {}.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<JsonObject>>() {
                    @Override
                    public void onNext(ResultInfo<JsonObject> result) {
                        if (view == null) {
                            return;
                        }
                        if (result != null && 1 == result.getCode()) {
                            view.onFollowChanged(action, bean);
                        } else {
                            view.onFollowError(result == null ? -1 : result.getCode(), result == null ? "网络请求失败，请稍后再试~" : result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onFollowError(-1, "网络请求失败，请稍后再试~");
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }
}
