/*
 * Sends withdrawal coupon requests and turns each server result into one view callback.
 * requestExchange both loads the page (no money) and submits an exchange, and the loading flag
 * drops calls made while one is pending. The two report methods share one helper that calls
 * view.complete() and runs its success action only on code 1.
 */
package app.core.withdraw.presenter;

import android.text.TextUtils;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.core.withdraw.view.CashExchangeView;
import app.util.ToastUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.io.withdraw.bean.ExchangeCashBean;
import com.net.entry.ResultInfo;

import java.util.Map;

/**
 * Presenter for the cash and part-job exchange screens: one request loads the page (empty money)
 * or submits an exchange, plus the first-interception and video-task reports that reload it.
 */
public class ExchangePresenter extends BasePresenter<CashExchangeView> {

    public void requestExchange(String dataType, final String money, String mobile, final String code, String wayId, final String guidePage) {
        // A call made while loading is set is ignored, not queued.
        if (loading) {
            return;
        }
        loading = true;
        String endPoint = ApiEndpoints.getInstance().getWithDrawCouponUrl();
        Map<String, String> params = buildParams(endPoint);
        params.put("data_type", dataType);
        // Money is sent only when given; a missing money value is what the result handling treats
        // as a page load.
        if (!TextUtils.isEmpty(money)) {
            params.put("money", money);
        }
        // Phone and code are sent together, and only when a verification code was entered.
        if (!TextUtils.isEmpty(code)) {
            params.put("phone", mobile);
            params.put("code", code);
        }
        // Null type and guide page are sent as empty strings, so both keys are always present.
        params.put("type", wayId == null ? "" : wayId);
        params.put("guide_page", guidePage == null ? "" : guidePage);
        request(endPoint, new TypeToken<ResultInfo<ExchangeCashBean>>() {
        }.getType(), params, true, (ResultInfo<ExchangeCashBean> result) -> {
            // complete() runs first on every outcome, a null result included.
            view.complete();
            if (result == null) {
                ToastUtils.show("网络请求失败，请稍后再试~");
                return;
            }
            ExchangeCashBean data = result.getData();
            if (result.getCode() == 1) {
                // Within code 1 the checks run in order: interception wins, then a page load shows
                // account data, then an unbound WeChat payment ("0") replaces success; e.g. money
                // "10" with wx_payment "0" calls wxNotBind, not withdrawSuccess.
                if (data != null && data.getWithdraw_interception() != null) {
                    view.showWithdrawalIntercept(data.getWithdraw_interception());
                } else if (TextUtils.isEmpty(money)) {
                    if (data != null) {
                        view.showAcountInfo(data);
                    }
                } else if (data != null && data.getBind_payment() != null && "0".equals(data.getBind_payment().getWx_payment())) {
                    view.wxNotBind(data);
                } else if (data != null) {
                    view.withdrawSuccess(data, money, guidePage);
                    ToastUtils.show(result.getMsg());
                }
            } else if (result.getCode() == 1118) {
                // data may be null here and is passed on as is.
                view.wxNotBind(data);
            } else if (result.getCode() == 1114) {
                view.mobileNotBind();
                // The server message is shown only when the request carried a code, so a page load
                // changes the view without a toast.
                if (!TextUtils.isEmpty(code)) {
                    ToastUtils.show(result.getMsg());
                }
            } else if (result.getCode() == 1123) {
                view.needVerifyCode();
                // Same rule as for 1114: the toast appears only when a code was sent.
                if (!TextUtils.isEmpty(code)) {
                    ToastUtils.show(result.getMsg());
                }
            } else if (result.getCode() == 1124) {
                view.authWXWithCode();
                ToastUtils.show(result.getMsg());
            } else {
                // Any other code only shows the server message.
                ToastUtils.show(result.getMsg());
            }
        });
    }

    /**
     * Reports that the user accepted the first-exchange interception of dataType; the page is
     * then reloaded by the view.
     */
    public void requestActivity(String dataType) {
        String endPoint = ApiEndpoints.getInstance().getReportFirstInterceptUrl();
        Map<String, String> params = buildParams(endPoint);
        params.put("data_type", dataType);
        report(endPoint, params, () -> view.firstInterceptReportSuccess());
    }

    /**
     * Reports a watched reward video for the task with the given receive code.
     */
    public void submitReceive(String code, String dataType, String ecpm) {
        String endPoint = ApiEndpoints.getInstance().getReceiveVideoAdUrl();
        Map<String, String> params = buildParams(endPoint);
        params.put("reward_code", code);
        params.put("data_type", dataType);
        // A null ecpm is sent as an empty string.
        params.put("ecpm", ecpm == null ? "" : ecpm);
        report(endPoint, params, () -> view.reportSuccess());
    }

    private void report(String endPoint, Map<String, String> params, final Runnable onSuccess) {
        request(endPoint, new TypeToken<ResultInfo<JsonObject>>() {
        }.getType(), params, false, (ResultInfo<JsonObject> result) -> {
            view.complete();
            // onSuccess runs only for code 1; any other code, or a null result, shows a toast
            // instead.
            if (result != null && result.getCode() == 1) {
                onSuccess.run();
            } else {
                ToastUtils.show(result != null ? result.getMsg() : "网络请求失败，请稍后再试~");
            }
        });
    }
}
