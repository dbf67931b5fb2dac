/*
 * Backs the part-time job screen through a PartJobView with three GET requests: the index page, a
 * reward claim and the unlock-task details. loadIndex and loadUnlockTask share the loading flag
 * and drop calls while it is set, while receiveReward does not touch the flag. Each builds base
 * parameters with buildParams, parses the reply into a ResultInfo via a TypeToken, observes on the
 * main thread and registers the subscription with addSubscription. Error handling differs by
 * method: errors go to the view, to a toast, or to both.
 */
package app.presenter;

import app.core.active.contract.PartJobView;
import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.net.api.ApiRequest;
import app.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.io.active.bean.PartJobIndexBean;
import com.io.active.bean.PartRewardBean;
import com.io.splash.manager.AppManager;
import com.net.entry.ResultInfo;

import java.lang.reflect.Type;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 兼职
 */

public class PartJobPresenter extends BasePresenter {
    /**
     * 兼职主页
     */
    public void loadIndex() {
        // loadUnlockTask uses the same flag, so this guard also blocks it.
        if (loading) {
            return;
        }
        loading = true;
        Map<String, String> conditions = buildParams(ApiEndpoints.getInstance().getIndex8Url());
        Type type = new TypeToken<ResultInfo<PartJobIndexBean>>() {
        }.getType();
        ApiRequest request = ApiRequest.create(context);
        addSubscription(request.sendGetTo(ApiEndpoints.getInstance().getIndex8Url(), type, conditions, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<PartJobIndexBean>>() {

                    @Override
                    public void onNext(ResultInfo<PartJobIndexBean> result) {
                        // loading is not cleared here and stays set until onCompleted.
                        if (view == null) {
                            return;
                        }

                        if (result != null) {
                            // Code 1 with data shows the index, and any other code passes on the
                            // server code and message. A null reply uses -1.
                            if (1 == result.getCode() && result.getData() != null) {
                                ((PartJobView) view).showIndexData(result.getData());
                            } else {
                                ((PartJobView) view).showErrorView(result.getCode(), result.getMsg());
                            }
                        } else {
                            ((PartJobView) view).showErrorView(-1, "服务器返回数据格式不正确");
                        }

                    }

                    @Override
                    public void onCompleted() {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        ((PartJobView) view).complete();
                    }

                    /**
                     * 错误信息
                     */
                    @Override
                    public void onError(Throwable throwable) {
                        // Reports code -1 with a fixed network message instead of the exception
                        // text.
                        if (view == null) {
                            return;
                        }
                        ((PartJobView) view).showErrorView(-1, "请求失败,请检查网络连接状态");
                    }
                }));

    }

    /**
     * 兼职奖励领取
     */
    public void receiveReward(String reward_code, String ad_source, String cpm) {
        // The reward code, ad source and cpm are added to the base parameters as query fields.
        Map<String, String> conditions = buildParams(ApiEndpoints.getInstance().getReceive8Url());
        conditions.put("reward_code", reward_code);
        conditions.put("ad_source", ad_source);
        conditions.put("cpm", cpm);
        Type type = new TypeToken<ResultInfo<PartRewardBean>>() {
        }.getType();
        ApiRequest request = ApiRequest.create(context);
        addSubscription(request.sendGetTo(ApiEndpoints.getInstance().getReceive8Url(), type, conditions, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<PartRewardBean>>() {

                    @Override
                    public void onNext(ResultInfo<PartRewardBean> result) {
                        if (view == null) {
                            return;
                        }

                        if (result != null) {
                            // Success needs code 1 and non-null data. Otherwise receiveFaild gets
                            // the server code and message, or -1 when the reply is null.
                            if (1 == result.getCode() && result.getData() != null) {
                                ((PartJobView) view).receiveResult(result.getData());
                            } else {
                                ((PartJobView) view).receiveFaild(result.getCode(), result.getMsg());
                            }
                        } else {
                            ((PartJobView) view).receiveFaild(-1, "服务器返回数据格式不正确");
                        }

                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        ((PartJobView) view).complete();
                    }

                    /**
                     * 错误信息
                     */
                    @Override
                    public void onError(Throwable throwable) {
                        // Errors bypass the view and only toast the exception message, so
                        // complete() is not called on this path.
                        ToastUtils.show(throwable.getMessage());
                    }
                }));

    }

    /**
     * 解锁任务详情
     */
    public void loadUnlockTask() {
        if (loading) {
            return;
        }
        loading = true;
        Map<String, String> conditions = buildParams(ApiEndpoints.getInstance().getShowTaskAd8Url());
        // The reply's data is parsed directly as PartJobIndexBean's nested InterceptionAdBean
        // type.
        Type type = new TypeToken<ResultInfo<PartJobIndexBean.InterceptionAdBean>>() {
        }.getType();
        ApiRequest request = ApiRequest.create(context);
        addSubscription(request.sendGetTo(ApiEndpoints.getInstance().getShowTaskAd8Url(), type, conditions, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<PartJobIndexBean.InterceptionAdBean>>() {

                    @Override
                    public void call(ResultInfo<PartJobIndexBean.InterceptionAdBean> result) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        ((PartJobView) view).complete();

                        // This checks the data before the code, so a null-data reply always shows
                        // the app's data-error toast whatever the server message says.
                        if (result != null && result.getData() != null) {
                            if (result.getCode() == 1) {
                                ((PartJobView) view).showUnlockTask(result.getData());
                            } else {
                                ToastUtils.show(result.getMsg());
                            }
                        } else {
                            ToastUtils.show(AppManager.getInstance().getStrings().getData_error());
                        }
                    }

                }));

    }
}
