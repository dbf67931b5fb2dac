/*
 * Submits a withdrawal or checks an account, and routes the server's reply to one WithdrawView
 * callback. The same request serves both cases: with a non-empty id a code-1 reply is handled as a
 * withdrawal attempt, and with no id it only reports account info. The request also sends the
 * phone and code when a code is given, and whether the Alipay package is installed. Other response
 * codes each trigger one view action, such as a binding, phone, verification, push or WeChat
 * prompt. Unknown codes and null results fall back to complete() and a toast.
 */
package app.withdraw.presenter;

import android.text.TextUtils;

import app.core.base.BasePresenter;
import app.net.api.ApiRequest;
import app.api.ApiEndpoints;
import app.util.AppUtils;
import app.util.ToastUtils;
import app.core.withdraw.view.WithdrawView;

import com.google.gson.reflect.TypeToken;
import com.io.withdraw.bean.WithdrawalBean;
import com.net.entry.ResultInfo;

import java.lang.reflect.Type;
import java.util.Map;

import reactive.functions.ActionCallback;
import rx.android.schedulers.AndroidSchedulers;

public class WithdrawPresenter extends BasePresenter {

    public void submitWithdraw(String id, String mobile, String code, String type, int withdraw_type, int is_wx_emp) {
        if (loading) {
            return;
        }
        loading = true;
        String endPoint = ApiEndpoints.getInstance().getWithDraw2Url();
        Map<String, String> params = buildParams(endPoint);
        // Leaving id out when it is empty also sends a code-1 reply to showAcountInfo instead of
        // the withdrawal branches below.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        // mobile is sent only together with a non-empty code.
        if (!TextUtils.isEmpty(code)) {
            params.put("phone", mobile);
            params.put("code", code);
        }
        params.put("type", type);
        params.put("withdraw_type", String.valueOf(withdraw_type));
        // is_wx_emp is sent under the name empowerment, and both ints are sent as decimal strings.
        params.put("empowerment", String.valueOf(is_wx_emp));
        boolean installed = AppUtils.isAppInstalled(context.getApplicationContext(), "com.eg.android.AlipayGphone", false);
        // Example: with the Alipay package present, is_down_alipay is "1"; otherwise it is "0".
        params.put("is_down_alipay", installed ? "1" : "0");
        Type t = new TypeToken<ResultInfo<WithdrawalBean>>() {
        }.getType();


        addSubscription(ApiRequest.create(context)
                .sendGetTo(endPoint, t, params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionCallback<ResultInfo<WithdrawalBean>>() {
                    @Override
                    public void call(ResultInfo<WithdrawalBean> result) {
                        // Cleared before the view check, so a detached view does not leave later
                        // submits blocked.
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        ((WithdrawView) view).complete();
                        if (result != null) {
                            if (result.getCode() == 1) {
                                // On code 1, an interception object in the data takes priority
                                // over every other branch, whether or not an id was given.
                                if (result.getData() != null && result.getData().getWithdraw_interception() != null) {
                                    ((WithdrawView) view).showWithdrawalIntercept(result.getData().getWithdraw_interception());
                                } else if (!TextUtils.isEmpty(id)) {


                                    // An unbound Alipay account is checked only when type is "1";
                                    // an unbound WeChat account is checked for any type. Both
                                    // checks are skipped when getData() is null.
                                    if ("1".equals(type) && result.getData() != null && result.getData().getBind_payment() != null && "0".equals(result.getData().getBind_payment().getZfb_payment())) {//未绑定支付宝
                                        ((WithdrawView) view).alipayNotBind(result.getData());
                                    } else if (result.getData() != null && result.getData().getBind_payment() != null && "0".equals(result.getData().getBind_payment().getWx_payment())) {//未绑定微信
                                        ((WithdrawView) view).wxNotBind(result.getData());
                                    } else {
                                        ((WithdrawView) view).withdrawSuccess(result.getData(), id);
                                        // The success toast shows the server message after
                                        // withdrawSuccess receives the data and the submitted id.
                                        ToastUtils.show(result.getMsg());
                                    }
                                } else {
                                    ((WithdrawView) view).showAcountInfo(result.getData());
                                }
                            } else if (result.getCode() == 1117) {//未绑定支付宝
                                ((WithdrawView) view).alipayNotBind(result.getData());
                            } else if (result.getCode() == 1118) {//未绑定微信
                                ((WithdrawView) view).wxNotBind(result.getData());
                            } else if (result.getCode() == 1114) {//未绑定手机号
                                ((WithdrawView) view).mobileNotBind();
                                // The phone and verification prompts toast only when a code was
                                // sent, so a request without a code opens the prompt with no
                                // message.
                                if (!TextUtils.isEmpty(code)) {
                                    ToastUtils.show(result.getMsg());
                                }
                            } else if (result.getCode() == 1123) {//需要输入验证码
                                ((WithdrawView) view).needVerifyCode();
                                if (!TextUtils.isEmpty(code)) {
                                    ToastUtils.show(result.getMsg());
                                }
                            } else if (result.getCode() == 1122) {//未开启推送权限
                                ((WithdrawView) view).needPushPermission();
                                ToastUtils.show(result.getMsg());
                            } else if (result.getCode() == 1124) {//微信未授权
                                ((WithdrawView) view).authWXWithCode();
                                ToastUtils.show(result.getMsg());
                            } else {
                                ((WithdrawView) view).complete();
                                ToastUtils.show(result.getMsg());
                            }
                        } else {
                            ((WithdrawView) view).complete();
                            ToastUtils.show("网络请求失败，请稍后再试~");
                        }
                    }
                }));

    }
}
