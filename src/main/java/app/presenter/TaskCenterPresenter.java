/*
 * Makes three server calls for the task center: loading its content, claiming a task's reward and
 * reporting an extra ad view. Each result is delivered on the main thread to the attached view.
 * All three share the base presenter's single loading flag, so while any of them is in flight the
 * others return without sending. Each response handler clears the flag and, when a view is
 * attached, calls complete() on it. On failure it toasts the server message, or a shared
 * data-error string when the response is missing.
 */
package app.presenter;

import app.api.ApiEndpoints;
import app.net.api.ApiRequest;
import app.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.io.active.bean.TaskCenterBean;
import com.io.splash.manager.AppManager;
import com.io.stepcount.bean.ReceiveRewardBean;
import com.net.entry.ResultInfo;

import java.util.Map;

import org.json.JSONObject;

import app.core.active.contract.TaskCenterContract;
import app.core.base.BasePresenter;
import rx.functions.Action1;

import rx.android.schedulers.AndroidSchedulers;

public class TaskCenterPresenter extends BasePresenter<TaskCenterContract> {

    public void loadTaskCenter() {
        // A call made while loading is dropped, not queued.
        if (loading) return;
        loading = true;
        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getTaskIndexUrl());
        addSubscription(ApiRequest.create(context).sendGetTo(ApiEndpoints.getInstance().getTaskIndexUrl(), new TypeToken<ResultInfo<TaskCenterBean>>() {
        }.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<TaskCenterBean>>() {
                    @Override
                    public void call(ResultInfo<TaskCenterBean> info) {
                        // Cleared before the view check, so the flag does not stay set after
                        // detach. With no view attached, the response is then ignored, toasts
                        // included.
                        loading = false;
                        if (view != null) {
                            view.complete();
                            if (info != null) {
                                // Success needs code 1 and non-null data; a code-1 response
                                // without data is reported through showError like a server error.
                                if (info.getCode() == 1 && info.getData() != null) {
                                    view.showTaskCenter(info.getData());
                                } else {
                                    // Unlike the other two calls, a failure here reaches the view
                                    // through showError as well as the toast.
                                    view.showError(info.getCode(), info.getMsg());
                                    ToastUtils.show(info.getMsg());
                                }
                            } else {
                                view.showError(-1, AppManager.getInstance().getStrings().getData_error());
                                ToastUtils.show(AppManager.getInstance().getStrings().getData_error());
                            }
                        }
                    }
                }));
    }

    public void receiveReward(String id) {
        if (loading) return;
        loading = true;
        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getTaskReceiveRewardUrl());
        params.put("task_id", id);
        addSubscription(ApiRequest.create(context).sendGetTo(ApiEndpoints.getInstance().getTaskReceiveRewardUrl(), new TypeToken<ResultInfo<ReceiveRewardBean>>() {
        }.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<ReceiveRewardBean>>() {
                    @Override
                    public void call(ResultInfo<ReceiveRewardBean> info) {
                        loading = false;
                        if (view != null) {
                            view.complete();
                            if (info != null) {
                                // Code 1 alone counts as success, so showReward may receive null
                                // data.
                                if (info.getCode() == 1) {
                                    view.showReward(info.getData());
                                } else {
                                    ToastUtils.show(info.getMsg());
                                }
                            } else {
                                ToastUtils.show(AppManager.getInstance().getStrings().getData_error());
                            }
                        }
                    }
                }));
    }


    public void reportTask(String code, String type, String cpm) {
        if (loading) return;
        loading = true;
        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getReportAdditionalAdUrl());
        params.put("code", code);
        params.put("type", type);
        // The count sent is always one; code, type and cpm are passed through as given.
        params.put("num", "1");
        params.put("cpm", cpm);
        addSubscription(ApiRequest.create(context).sendGetTo(ApiEndpoints.getInstance().getReportAdditionalAdUrl(), new TypeToken<ResultInfo<JSONObject>>() {
        }.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<JSONObject>>() {
                    @Override
                    public void call(ResultInfo<JSONObject> jsonObjectResultInfo) {
                        loading = false;
                        if (view != null) {
                            view.complete();
                            if (jsonObjectResultInfo != null) {
                                // Only code 1 triggers reportSuccess. Otherwise the server message
                                // is toasted and the view gets no error callback.
                                if (jsonObjectResultInfo.getCode() == 1) {
                                    view.reportSuccess();
                                } else {
                                    ToastUtils.show(jsonObjectResultInfo.getMsg());
                                }
                            } else {
                                ToastUtils.show(AppManager.getInstance().getStrings().getData_error());
                            }
                        }
                    }
                }));
    }


}
