/*
 * Sends three CPL task requests (weekly task details, claiming a reward, and checking a grant) and
 * reports the results to the attached view through CplTaskCallback. Each method follows the same
 * path: show the loading view, build the query map with buildParams and add fields, send a GET
 * whose body is parsed into a ResultInfo of the given type, switch to the main thread, and
 * register the subscription with addSubscription. A response counts as success only when its code
 * is 1. Any other code goes to showError with the server's code and message, and a null response
 * or transport error is reported as code -1. Every callback checks view for null first, so
 * responses that arrive after the view is detached are dropped.
 */
package app.cpl.presenter;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.cpl.contract.CplTaskCallback;
import app.http.HttpSubscriber;
import app.net.api.ApiRequest;
import app.core.user.manager.UserManager;

import com.google.gson.reflect.TypeToken;
import com.io.cpa.bean.CPAResult;
import com.io.cpl.bean.CplReceiveInfo;
import com.io.cpl.bean.CplWeekInfo;
import com.net.entry.ResultInfo;

import java.lang.reflect.Type;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class CplTaskPresenter extends BasePresenter {

    /**
     * 请求 周任务详情
     *
     * @param cpl_id  CPL ID
     * @param task_id 任务id
     * @param level   任务等级
     * @param sub_id  任务类型
     */
    public void requestWeekInfo(String cpl_id, String task_id, String level, String sub_id) {
        // Loading is shown before the request starts. Every exit below ends in either complete or
        // showError.
        if (view != null) {
            ((CplTaskCallback) view).showLoadingView();
        }
        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getWeekUrl());
        params.put("cpl_id", cpl_id);
        params.put("task_id", task_id);
        // The sub_id argument is sent under the key task_type.
        params.put("task_type", sub_id);
        params.put("level", level);
        params.put("app_id", "1000000001");
        params.put("userid", UserManager.getInstance().getUserId());
        params.put("device_id", UserManager.getInstance().getDeviceId());
        params.put("imeis", UserManager.getInstance().getImeis());
        // The anonymous TypeToken subclass keeps the generic type ResultInfo<CplWeekInfo> at
        // runtime, which the parser needs to build the nested data object. A plain class literal
        // would lose CplWeekInfo.
        Type type = new TypeToken<ResultInfo<CplWeekInfo>>() {
        }.getType();
        // observeOn moves every callback below onto the Android main thread, so they can touch the
        // view directly.
        addSubscription(ApiRequest.create(context)
                .sendGetTo(ApiEndpoints.getInstance().getWeekUrl(), type, params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResultInfo<CplWeekInfo>>() {

                    // In RxJava, onCompleted and onError are exclusive, so complete() is reached
                    // only when the stream ends without an error.
                    @Override
                    public void onCompleted() {
                        // Only this request clears the loading flag, and it does so in all three
                        // callbacks; the other two requests leave the flag unchanged.
                        loading = false;
                        if (view != null) {
                            ((CplTaskCallback) view).complete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (view != null) {
                            ((CplTaskCallback) view).showError(-1, "请求失败,请检查网络连接状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CplWeekInfo> info) {
                        loading = false;
                        if (view != null) {
                            if (info != null) {
                                if (1 == info.getCode()) {
                                    if (view != null) {
                                        ((CplTaskCallback) view).onWeekInfo(info.getData());
                                    }
                                } else {
                                    if (view != null) {
                                        ((CplTaskCallback) view).showError(info.getCode(), info.getMsg());
                                    }
                                }
                            } else {
                                if (view != null) {
                                    ((CplTaskCallback) view).showError(-1, "请求失败,请检查网络连接状态");
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * 请求 领取奖励
     *
     * @param cpl_id  CPL ID
     * @param task_id 任务id
     * @param level   任务等级
     * @param type    标记
     * @param payment 卡面金额
     */
    public void requestReceiveReward(String cpl_id, String task_id, String level, String type, String payment, int position, boolean isFromDetail) {
        if (view != null) {
            ((CplTaskCallback) view).showLoadingView();
        }
        // Only cpl_id, task_id and the user and device fields go to the server. level, type and
        // payment stay on the client.
        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getCplCompleteUrl());
        params.put("cpl_id", cpl_id);
        params.put("app_id", "1000000001");
        params.put("task_id", task_id);
        params.put("userid", UserManager.getInstance().getUserId());
        params.put("device_id", UserManager.getInstance().getDeviceId());
        params.put("imeis", UserManager.getInstance().getImeis());
        Type dataType = new TypeToken<ResultInfo<CplReceiveInfo>>() {
        }.getType();
        addSubscription(ApiRequest.create(context)
                .sendGetTo(ApiEndpoints.getInstance().getCplCompleteUrl(), dataType, params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResultInfo<CplReceiveInfo>>() {

                    @Override
                    public void onCompleted() {
                        if (view != null) {
                            ((CplTaskCallback) view).complete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            ((CplTaskCallback) view).showError(-1, "请求失败,请检查网络连接状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CplReceiveInfo> info) {
                        if (view != null) {
                            if (info != null) {
                                if (1 == info.getCode()) {
                                    // On success the returned object is stamped with the request's
                                    // payment, cpl_id, task_id, level and type. It is then passed
                                    // to the view with position and isFromDetail unchanged, so the
                                    // view gets the request's own values alongside the server's.
                                    CplReceiveInfo receiveInfo = info.getData();
                                    receiveInfo.setCardMoney(payment);
                                    receiveInfo.setCpl_id(cpl_id);
                                    receiveInfo.setTask_id(task_id);
                                    receiveInfo.setLevel(level);
                                    receiveInfo.setMark(type);
                                    if (view != null) {
                                        ((CplTaskCallback) view).onReceiveSuccess(info.getData(), position, isFromDetail);
                                    }
                                } else {
                                    if (view != null) {
                                        ((CplTaskCallback) view).showError(info.getCode(), info.getMsg());
                                    }
                                }
                            } else {
                                if (view != null) {
                                    ((CplTaskCallback) view).showError(-1, "请求失败,请检查网络连接状态");
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * 请求 领取奖励情况
     *
     * @param cplId  CPL ID
     * @param act_id 活动id
     * @param id     回传给视图的标识
     */
    public void requestCpaInfo(String cplId, String act_id, int id) {
        if (view != null) {
            ((CplTaskCallback) view).showLoadingView();
        }
        // Unlike the other two requests, this one sends no userid or device_id, only imeis.
        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getCplGrantUrl());
        params.put("cpl_id", cplId);
        params.put("app_id", "1000000001");
        params.put("activity_id", act_id);
        params.put("imeis", UserManager.getInstance().getImeis());
        Type dataType = new TypeToken<ResultInfo<CPAResult>>() {
        }.getType();
        addSubscription(ApiRequest.create(context)
                .sendGetTo(ApiEndpoints.getInstance().getCplGrantUrl(), dataType, params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResultInfo<CPAResult>>() {

                    @Override
                    public void onCompleted() {
                        if (view != null) {
                            ((CplTaskCallback) view).complete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            ((CplTaskCallback) view).showError(-1, "请求失败,请检查网络连接状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CPAResult> info) {
                        if (view != null) {
                            if (info != null) {
                                // Three conditions must hold to reach onCpaInfo: code 1, non-null
                                // data and a status of "1". With code 1 and status "0", showError
                                // is called with code 1 and the server message, so a code of 1 in
                                // showError does not mean success here.
                                if (1 == info.getCode() && info.getData() != null) {
                                    if ("1".equals(info.getData().getStatus())) {
                                        // The id argument is handed back to the view unchanged, so
                                        // the view can match the result to its request.
                                        if (view != null) {
                                            ((CplTaskCallback) view).onCpaInfo(info.getData(),id);
                                        }
                                    } else {
                                        if (view != null) {
                                            ((CplTaskCallback) view).showError(info.getCode(), info.getMsg());
                                        }

                                    }
                                } else {
                                        if (view != null) {
                                            ((CplTaskCallback) view).showError(info.getCode(), info.getMsg());
                                        }
                                }
                            } else {
                                //出错了
                                if (view != null) {
                                    ((CplTaskCallback) view).showError(-1, "请求失败,请检查网络连接状态");
                                }
                            }
                        }
                    }
                }));
    }


};
