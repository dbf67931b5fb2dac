/*
 * Drives the newbie activity screen through an ActivityView: it loads the index, claims the red
 * envelope and reports a finished task. Each method builds parameters with buildParams, sends a
 * GET via ApiRequest, switches to the main thread and registers the subscription with
 * addSubscription. loadIndex and loadRedEnvelope share the single loading flag, so while one is
 * pending the other is ignored. receiveTask neither checks nor sets that flag and can run
 * alongside them. Depending on the method, failures reach the view as error calls or show up as
 * toasts.
 */
package app.presenter;

import app.core.active.contract.ActivityView;
import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.net.api.ApiRequest;
import app.util.ToastUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.io.active.bean.NewbiesActIndex;
import com.io.active.bean.NewbiesRedReceiveBean;
import com.net.entry.ResultInfo;

import java.lang.reflect.Type;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 新手活动
 */

public class NewbiesPresenter extends BasePresenter {
    /**
     * 新手活动主页
     */
    public void loadIndex() {
        // loadRedEnvelope uses the same guard, so a red-envelope claim made during the index load
        // is silently dropped.
        if (loading) {
            return;
        }
        loading = true;
        Map<String, String> conditions = buildParams(ApiEndpoints.getInstance().getIndex5Url());
        Type type = new TypeToken<ResultInfo<NewbiesActIndex>>() {
        }.getType();
        ApiRequest request = ApiRequest.create(context);
        addSubscription(request.sendGetTo(ApiEndpoints.getInstance().getIndex5Url(), type, conditions, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<NewbiesActIndex>>() {

                    @Override
                    public void onNext(ResultInfo<NewbiesActIndex> result) {
                        // The flag is cleared as soon as a reply arrives and before the view
                        // check, so a detached view does not leave the presenter stuck in loading.
                        loading = false;
                        if (view == null) {
                            return;
                        }

                        if (result != null) {
                            // Code 1 with data shows the page. Code 1 with null data falls to the
                            // else branch and reports error code 1 with the server message.
                            if (1 == result.getCode() && result.getData() != null) {
                                ((ActivityView) view).showIndexData(result.getData());
                            } else {
                                ((ActivityView) view).showErrorView(result.getCode(), result.getMsg());
                            }
                        } else {
                            ((ActivityView) view).showErrorView(-1, "服务器返回数据格式不正确");
                        }

                    }

                    @Override
                    public void onCompleted() {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        ((ActivityView) view).complete();
                    }

                    /**
                     * 错误信息
                     */
                    @Override
                    public void onError(Throwable throwable) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        ((ActivityView) view).showErrorView(-1, "请求失败,请检查网络连接状态");
                    }
                }));

    }

    /**
     * 领取新手红包
     */
    public void loadRedEnvelope() {
        if (loading) {
            return;
        }
        loading = true;
        Map<String, String> conditions = buildParams(ApiEndpoints.getInstance().getReportRedEnvelopes5Url());
        Type type = new TypeToken<ResultInfo<NewbiesRedReceiveBean>>() {
        }.getType();
        ApiRequest request = ApiRequest.create(context);
        addSubscription(request.sendGetTo(ApiEndpoints.getInstance().getReportRedEnvelopes5Url(), type, conditions, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<NewbiesRedReceiveBean>>() {

                    @Override
                    public void call(ResultInfo<NewbiesRedReceiveBean> result) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        ((ActivityView) view).complete();

                        // Unlike loadIndex, this checks the data before the code. A reply with
                        // null data gets the generic network toast even if it carries a server
                        // message.
                        if (result != null && result.getData() != null) {
                            if (result.getCode() == 1) {
                                ((ActivityView) view).redResult(result.getData());
                            } else {
                                ToastUtils.show(result.getMsg());
                            }
                        } else {
                            ToastUtils.show("网络请求失败，请稍后再试");
                        }

                    }
                }));
    }

    /**
     * 提交新手任务奖励
     */
    public void receiveTask(String reward_code, String ad_source, String cpm) {
        // The reward code, ad source and cpm are sent as query parameters along with the base
        // parameters.
        Map<String, String> conditions = buildParams(ApiEndpoints.getInstance().getReportTask5Url());
        conditions.put("reward_code",reward_code);
        conditions.put("ad_source", ad_source);
        conditions.put("cpm", cpm);
        // The reply is parsed as a plain JsonObject because only its code and message are read,
        // and the payload is ignored.
        Type type = new TypeToken<ResultInfo<JsonObject>>() {
        }.getType();
        ApiRequest request = ApiRequest.create(context);
        addSubscription(request.sendGetTo(ApiEndpoints.getInstance().getReportTask5Url(), type, conditions, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<JsonObject>>() {

                    @Override
                    public void onNext(ResultInfo<JsonObject> result) {
                        if (view == null) {
                            return;
                        }

                        if (result != null) {
                            // Any code other than 1 goes to taskFaild with the server's code and
                            // message, and a null reply uses -1.
                            if (1 == result.getCode() ) {
                                ((ActivityView) view).taskResult();
                            } else {
                                ((ActivityView) view).taskFaild(result.getCode(), result.getMsg());
                            }
                        } else {
                            ((ActivityView) view).taskFaild(-1, "服务器返回数据格式不正确");
                        }

                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        ((ActivityView) view).complete();
                    }

                    /**
                     * 错误信息
                     */
                    @Override
                    public void onError(Throwable throwable) {
                        // Errors skip the view and only toast the exception message, so complete()
                        // is not called on this path.
                        ToastUtils.show(throwable.getMessage());
                    }
                }));

    }
}
