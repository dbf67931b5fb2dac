/*
 * Loads the daily check-in task, submits a check-in for a given day, and reports an extra ad task,
 * showing each outcome on the attached SignTaskView. All three methods share the inherited loading
 * flag, so only one can be in flight at a time and any call made meanwhile is dropped. Each builds
 * parameters with buildParams, sends a GET with headers, switches to the main thread, and calls
 * complete() on the view before handling the reply. Code 1 means success; failures are shown
 * through showError, a toast, or both, depending on the method.
 */
package app.account.presenter;

import app.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.io.user.bean.NewSignTaskBean;
import com.io.user.bean.SignSuccessBean;
import com.net.entry.ResultInfo;

import rx.functions.Action1;

import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

import app.api.ApiEndpoints;
import app.net.api.ApiRequest;
import app.core.base.BasePresenter;
import app.core.account.view.SignTaskView;

public class SignPresenter extends BasePresenter {

    public void loadSignTask() {
        if (loading) {
            return;
        }

        loading = true;

        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getDailyCheckInDetailUrl());

        addSubscription(ApiRequest
                .create(context)
                .sendGetTo(ApiEndpoints.getInstance().getDailyCheckInDetailUrl(),
                        new TypeToken<ResultInfo<NewSignTaskBean>>() {
                        }.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<NewSignTaskBean>>() {
                    @Override
                    public void call(ResultInfo<NewSignTaskBean> result) {
                        // Cleared first, so the flag resets even when the view has gone and the
                        // reply is dropped just below.
                        loading = false;

                        if (view == null) {
                            return;
                        }

                        ((SignTaskView) view).complete();
                        if (result != null) {
                            // Success needs both code 1 and non-null data. Code 1 with null data
                            // is handled as a failure, so the view gets showError(1, server
                            // message) plus a toast.
                            if (result.getCode() == 1 && result.getData() != null) {
                                ((SignTaskView) view).showSignTask(result.getData());
                            } else {
                                ((SignTaskView) view).showError(result.getCode(), result.getMsg());
                                ToastUtils.show(result.getMsg());
                            }
                        } else {
                            ((SignTaskView) view).showError(-1, "网络请求失败，请稍后再试~");
                            // A null reply is shown in the view as error -1 and also toasted,
                            // mirroring the failure branch above.
                            ToastUtils.show("网络请求失败，请稍后再试~");
                        }
                    }
                }));
    }

    /**
     * index and isSure are sent unchanged as the day_index and direct_receive parameters; the
     * method does not check their values.
     */
    public void signIn(String index, String isSure) {
        if (loading) {
            return;
        }

        loading = true;

        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getDailyCheckInDoneUrl());
        params.put("day_index", index);
        params.put("direct_receive", isSure);

        addSubscription(ApiRequest
                .create(context)
                .sendGetTo(ApiEndpoints.getInstance().getDailyCheckInDoneUrl(),
                        new TypeToken<ResultInfo<SignSuccessBean>>() {
                        }.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<SignSuccessBean>>() {
                    @Override
                    public void call(ResultInfo<SignSuccessBean> result) {
                        loading = false;

                        if (view == null) {
                            return;
                        }

                        ((SignTaskView) view).complete();
                        if (result != null) {
                            // Code 1 with non-null data calls showSignSuccess, and 6003 goes to
                            // showError without a toast. Every other case, including code 1 with
                            // null data, only toasts the server message.
                            if (result.getCode() == 1 && result.getData() != null) {
                                ((SignTaskView) view).showSignSuccess(result.getData());
                            } else if (6003 == result.getCode()) {
                                ((SignTaskView) view).showError(result.getCode(), result.getMsg());
                            } else {
                                ToastUtils.show(result.getMsg());
                            }
                        } else {
                            ToastUtils.show("请稍后再试，有疑问请添加客服微信");
                        }
                    }
                }));
    }

    /**
     * num is converted with String.valueOf, so 3 is sent as "3". type is sent and also kept so
     * showReportSuccess knows which task was reported.
     */
    public void reportTask(String code, final String type, int num, String cpm) {
        if (loading) {
            return;
        }

        loading = true;

        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getReportAdditionalAdUrl());
        params.put("code", code);
        params.put("type", type);
        params.put("num", String.valueOf(num));
        params.put("cpm", cpm);

        addSubscription(ApiRequest
                .create(context)
                .sendGetTo(ApiEndpoints.getInstance().getReportAdditionalAdUrl(),
                        new TypeToken<ResultInfo<JSONObject>>() {
                        }.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<JSONObject>>() {
                    @Override
                    public void call(ResultInfo<JSONObject> result) {
                        loading = false;

                        if (view == null) {
                            return;
                        }

                        ((SignTaskView) view).complete();
                        if (result != null) {
                            // Only code 1 reaches the view. A failure code or a null reply just
                            // shows a toast, so the view receives no error callback from this
                            // request.
                            if (result.getCode() == 1) {
                                ((SignTaskView) view).showReportSuccess(type);
                            } else {
                                ToastUtils.show(result.getMsg());
                            }
                        } else {
                            ToastUtils.show("请稍后再试，有疑问请添加客服微信");
                        }
                    }
                }));
    }
}
