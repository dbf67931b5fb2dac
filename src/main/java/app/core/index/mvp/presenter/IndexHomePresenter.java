/*
 * Loads the user's home configuration, stores it in ConfigManager and then drives the home view:
 * header items, task tag pages, the home config and, on the first successful load that asks for
 * it, a guide. It subscribes to a ready-made RxJava observable, receives results on the Android
 * main thread and clears the loading flag itself in both onNext and onError. The config has to be
 * stored before showPages, because the tags are read back from ConfigManager rather than from the
 * response.
 */
package app.core.index.mvp.presenter;

import app.api2.ConfigRequests;
import app.core.base.BasePresenter;
import app.core.index.mvp.view.IndexHomeView;
import app.update.ConfigManager;
import app.util.ToastUtils;

import com.io.splash.bean.GuideConfig;
import com.io.splash.bean.UserConfigBean;
import com.net.entry.ResultInfo;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 首页数据
 */
public class IndexHomePresenter extends BasePresenter<IndexHomeView> {

    // 引导只在首次成功加载时展示
    public boolean guideShown = false;

    /**
     * 加载首页配置
     *
     * @param needGuide 是否展示引导
     */
    public void loadData(final boolean needGuide) {
        // Drops the call while a load is in flight; the flag is cleared in both onNext and
        // onError.
        if (loading) {
            return;
        }
        loading = true;
        if (view != null) {
            view.showLoadingView();
        }

        addSubscription(ConfigRequests.getUserConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<UserConfigBean>>() {
                    @Override
                    public void onNext(ResultInfo<UserConfigBean> result) {
                        // Cleared before the view check so a detached view does not leave the
                        // presenter stuck in loading.
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        if (result != null && 1 == result.getCode() && result.getData() != null) {
                            UserConfigBean data = result.getData();
                            ConfigManager.getInstance().setUserConfig(data);
                            view.showHeaderItems(data.getHome_page());
                            // The tag list comes from ConfigManager, so it reflects the config
                            // stored just above.
                            view.showPages(ConfigManager.getInstance().getMyTaskTags(), null);
                            // Example: the first success with needGuide true gives showGuide true
                            // and sets guideShown; a later refresh with needGuide true then gives
                            // false.
                            boolean showGuide = needGuide && !guideShown;
                            if (showGuide) {
                                guideShown = true;
                            }
                            // The flag is passed even when the response has no guide config.
                            view.showHomeConfig(data, showGuide);
                            GuideConfig guide = data.getGuide_config();
                            // The guide appears only when the server marks it with is_guide "1";
                            // guideShown is already true by now, so a guide switched off on the
                            // first load is not offered on later loads.
                            if (showGuide && guide != null && "1".equals(guide.getIs_guide())) {
                                view.showGuide(guide);
                            }
                        } else {
                            if (result != null) {
                                // A server message is toasted only when a response arrived; a null
                                // result just shows the error view.
                                ToastUtils.show(result.getMsg());
                            }
                            view.showErrorView();
                        }
                        view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (view != null) {
                            view.showErrorView();
                            view.complete();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }
}
