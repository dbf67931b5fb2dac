/*
 * Runs the network calls of two screens: the game category tabs, and a CPL task's detail page. The
 * detail page uses it to load and reload details, take the task, ask for download approval and
 * report install states. Each request runs through ApiRequest, is tracked with addSubscription and
 * hands its result to the view on the main thread. The view is null-checked in every callback,
 * since it may be gone by then. The inherited loading flag is shared by loadTabsByFilter and
 * loadDetail, so only one of those two requests runs at a time; the other calls ignore it. The
 * view tells screen states apart by the mark strings "1" to "5".
 */
package app.core.cpl.presenter;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.core.cpl.view.CplView;
import app.net.api.ApiRequest;

import app.core.user.manager.UserManager;

import com.google.gson.reflect.TypeToken;
import com.io.base.bean.ResultList;
import com.io.cpa.bean.CPAResult;
import com.io.cpl.bean.CplDetailsData;
import com.io.cpl.bean.CplUserPattakeData;
import com.io.splash.bean.PageBean;
import com.net.entry.ResultInfo;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 游戏分类tab, and the CPL task detail: its details, taking the task, the download approval and
 * the download/install states.
 */
public class CplPresenter extends BasePresenter<CplView> {

    /**
     * A null filter means the view selects no specific category after loading.
     */
    public void loadTabs() {
        loadTabsByFilter(null);
    }

    /**
     * @param filterType 加载完成后要选中的分类，为空时选中当前分类
     */
    public void loadTabsByFilter(final String filterType) {
        // The flag is shared with loadDetail, so a call while either request is in flight is
        // dropped, not queued.
        if (loading) {
            return;
        }
        // It is cleared in both onNext and onError, so a failed request does not block later
        // loads.
        loading = true;
        if (view != null) {
            view.showLoadingView();
        }
        String url = ApiEndpoints.getInstance().getTypeListUrl();
        Map<String, String> params = buildParams(url);
        addSubscription(ApiRequest.create(context)
                .sendGetTo(url, new TypeToken<ResultInfo<ResultList<PageBean>>>() {}.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ResultList<PageBean>>>() {
                    @Override
                    public void onNext(ResultInfo<ResultList<PageBean>> result) {
                        // It is cleared before the view check, so a screen that has gone away
                        // still frees the flag.
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        // Four outcomes: no result gives -1 with a network message. A code other
                        // than 1 passes the server's code and message on. An empty or missing list
                        // gives -2. Only a non-empty list reaches showTabs.
                        if (result == null) {
                            view.showError(-1, "网络请求失败，请稍后再试~");
                        } else if (1 != result.getCode()) {
                            view.showError(result.getCode(), result.getMsg());
                        } else if (result.getData() == null || result.getData().getList() == null || result.getData().getList().isEmpty()) {
                            view.showError(-2, "暂无数据");
                        } else {
                            view.showTabs(result.getData().getList(), filterType);
                        }
                        // complete runs after every branch, errors included, so the view can
                        // always end its refresh state.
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

                    // All handling happens in onNext and onError; nothing waits for completion.
                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    public void loadCplDetail(String cplId) {
        loadDetail(cplId, "1");
    }

    /**
     * Reloads the details after an app was installed for a reinstall task, so the uninstall tips
     * and the button follow the new state.
     */
    public void requestReinstall(String cplId) {
        // Mark "2" lets the view keep the page up and refresh it in place, instead of showing the
        // first-load state.
        loadDetail(cplId, "2");
    }

    /**
     * @param mark "1" the first load or a reload of the page, "2" a refresh after a reinstall
     */
    private void loadDetail(String cplId, final String mark) {
        // This is the same flag as in loadTabsByFilter, so a detail load is skipped while a tabs
        // or detail request is still running.
        if (loading) {
            return;
        }
        loading = true;
        if (view != null) {
            // The mark is passed along so the view can pick the loading style for a first load or
            // a reinstall refresh, and it comes back with any error.
            view.showLoading(mark);
        }
        String url = ApiEndpoints.getInstance().getCplApiDetailOtherUrl();
        Map<String, String> params = cplParams(url, cplId);
        addSubscription(ApiRequest.create(context)
                .sendGetTo(url, new TypeToken<ResultInfo<CplDetailsData>>() {}.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CplDetailsData>>() {
                    @Override
                    public void onNext(ResultInfo<CplDetailsData> result) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        if (result == null) {
                            view.showError(mark, -1, "网络请求失败，请稍后再试~");
                        } else if (1 != result.getCode() || result.getData() == null) {
                            view.showError(mark, result.getCode(), result.getMsg());
                        } else {
                            view.showCplDetail(result.getData());
                        }
                        view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (view != null) {
                            view.showError(mark, -1, "网络请求失败，请稍后再试~");
                            view.complete();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * Takes the task (cpl/receive); success goes to showReceiveResult, a refusal to showError
     * with mark "4".
     */
    public void refreshData(String cplId) {
        // There is no loading check here, so this request can run at the same time as a detail
        // load. Its errors always carry mark "4".
        if (view != null) {
            view.showLoading("4");
        }
        String url = ApiEndpoints.getInstance().getCplReceiveUrl();
        Map<String, String> params = cplParams(url, cplId);
        addSubscription(ApiRequest.create(context)
                .sendGetTo(url, new TypeToken<ResultInfo<CPAResult>>() {}.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CPAResult>>() {
                    @Override
                    public void onNext(ResultInfo<CPAResult> result) {
                        if (view == null) {
                            return;
                        }
                        if (result == null) {
                            view.showError("4", -1, "网络请求失败，请稍后再试~");
                        } else if (1 != result.getCode()) {
                            view.showError("4", result.getCode(), result.getMsg());
                        } else {
                            view.showReceiveResult(result.getData());
                        }
                        view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showError("4", -1, "网络请求失败，请稍后再试~");
                            view.complete();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * Asks the server whether this user may download the game now (cpl/getUserInfo): the user's
     * state for the task goes to showCplUserTake, then showDownload, or showDownloadError with the
     * server's reason.
     */
    public void requestDownload(String cplId) {
        if (view != null) {
            view.showLoading("5");
        }
        String url = ApiEndpoints.getInstance().getCplUserInfoUrl();
        Map<String, String> params = cplParams(url, cplId);
        addSubscription(ApiRequest.create(context)
                .sendGetTo(url, new TypeToken<ResultInfo<CplUserPattakeData>>() {}.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CplUserPattakeData>>() {
                    @Override
                    public void onNext(ResultInfo<CplUserPattakeData> result) {
                        if (view == null) {
                            return;
                        }
                        if (result == null) {
                            view.showDownloadError("网络请求失败，请稍后再试~");
                        } else if (1 != result.getCode()) {
                            view.showDownloadError(result.getMsg());
                        } else {
                            // The user's task state is handed over first, with isReward false, so
                            // the view has current data when showDownload starts the download.
                            view.showCplUserTake(result.getData(), Boolean.FALSE);
                            view.showDownload();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showDownloadError("网络请求失败，请稍后再试~");
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * Reports a download/install state of the task's app (cpl/getUserStatus): 1 download started,
     * 2 downloaded, 4 installed, 5 download failed, 6 back from the installer without installing,
     * 7 uninstalled, 8 the app was there before the task.
     */
    public void submitStatus(String cplId, String status) {
        // No loading state is shown and success is silent; only failures reach the view, with mark
        // "3".
        String url = ApiEndpoints.getInstance().getCplUserStatusUrl();
        Map<String, String> params = cplParams(url, cplId);
        // The status is added after the shared task parameters, so it rides on the same request as
        // the task and user fields.
        params.put("status", status);
        addSubscription(ApiRequest.create(context)
                .sendGetTo(url, new TypeToken<ResultInfo<Object>>() {}.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<Object>>() {
                    @Override
                    public void onNext(ResultInfo<Object> result) {
                        // A missing result is reported as code -1 with an empty message; otherwise
                        // the server's code and message are passed on.
                        if (view != null && (result == null || 1 != result.getCode())) {
                            view.showError("3", result == null ? -1 : result.getCode(), result == null ? "" : result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showError("3", -1, "网络请求失败，请稍后再试~");
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * Adds the task id and the user and device fields to the common parameters from buildParams;
     * put replaces any value buildParams set under the same key.
     */
    private Map<String, String> cplParams(String url, String cplId) {
        Map<String, String> params = buildParams(url);
        params.put("cpl_id", cplId);
        params.put("userid", UserManager.getInstance().getUserId());
        params.put("device_id", UserManager.getInstance().getDeviceId());
        params.put("imeis", UserManager.getInstance().getImeis());
        return params;
    }
}
