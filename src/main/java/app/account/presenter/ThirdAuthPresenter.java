/*
 * Completes third-party sign-in by sending the provider's auth info to the server, either with a
 * phone number and SMS code or without a phone. Both methods Base64-encode the JSON auth info into
 * the auth_info parameter, send it with sendGet without extra headers, and handle the reply on the
 * main thread. On code 1 they mark the user logged in and copy nickname and avatar URL from the
 * auth info into UserManager before notifying ThirdAuthView; otherwise they report authFailed. The
 * inherited loading flag stops either method from starting while a request from this presenter is
 * pending.
 */
package app.account.presenter;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.net.entry.ResultInfo;

import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

import app.core.user.manager.UserManager;
import app.core.account.view.ThirdAuthView;
import app.core.base.BasePresenter;
import app.net.api.ApiRequest;
import app.api.ApiEndpoints;
import app.util.ToastUtils;
import app.lib.codec.Base64Util;
import rx.functions.Action1;

public class ThirdAuthPresenter extends BasePresenter {

    /**
     * mobile and code are sent only when code is non-empty. With an empty code the request carries
     * just auth_info, yet on success authSuccess still receives mobile.
     */
    public void bindPhone(final JSONObject authInfo, final String mobile, final String code) {
        if (loading) {
            return;
        }

        loading = true;
        //第三方绑定动画
        if (view != null) {
            ((ThirdAuthView) view).showBinding();
        }
        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getBindWeixinpayUrl());
        // The JSON text is turned into bytes with the platform default charset before Base64
        // encoding. A null authInfo throws here, after loading has already been set.
        params.put("auth_info", Base64Util.encode(authInfo.toString().getBytes()));
        if (!TextUtils.isEmpty(code)) {
            params.put("mobile", mobile);
            params.put("code", code);
        }
        addSubscription(ApiRequest
                .create(context)
                .sendGet(ApiEndpoints.getInstance().getBindWeixinpayUrl(),
                        new TypeToken<ResultInfo<JsonObject>>() {
                        }.getType(), params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<JsonObject>>() {
                    @Override
                    public void call(ResultInfo<JsonObject> result) {
                        // Reset before the view check, so a detached view does not leave the
                        // presenter refusing later requests.
                        loading = false;

                        if (view == null) {
                            return;
                        }
                        //关闭第三方绑定动画
                        ((ThirdAuthView) view).complete();
                        if (result != null) {
                            if (1 == result.getCode()) {
                                // optString returns an empty string for a missing key, so an
                                // absent nickname is stored as "". An empty avatar URL skips the
                                // setter entirely.
                                UserManager.getInstance().setLoginStatus("1");
                                String nickname = authInfo.optString("nickname");
                                String headImgUrl = authInfo.optString("headimgurl");
                                UserManager.getInstance().setNickname(nickname);
                                if (!TextUtils.isEmpty(headImgUrl)) {
                                    UserManager.getInstance().setHeadImgUrl(headImgUrl);
                                }
                                ((ThirdAuthView) view).authSuccess(mobile);
                            } else {
                                ((ThirdAuthView) view).authFailed(result.getCode(), result.getMsg());
                            }
                        } else {
                            ((ThirdAuthView) view).authFailed(-1, "绑定失败，请稍后重试~");
                        }
                    }
                }));
    }

    /**
     * Unlike bindPhone, this never calls showBinding, though the reply handler still calls
     * complete(). authType is not sent; it is only echoed to authSuccess.
     */
    public void thirdAuthLogin(final JSONObject authInfo, final String authType) {
        if (loading) {
            return;
        }

        loading = true;

        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getBindWeixinpayNoPhoneUrl());
        params.put("auth_info", Base64Util.encode(authInfo.toString().getBytes()));
        addSubscription(ApiRequest
                .create(context)
                .sendGet(ApiEndpoints.getInstance().getBindWeixinpayNoPhoneUrl(),
                        new TypeToken<ResultInfo<JsonObject>>() {
                        }.getType(), params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<JsonObject>>() {
                    @Override
                    public void call(ResultInfo<JsonObject> result) {
                        loading = false;

                        if (view == null) {
                            return;
                        }
                        //关闭第三方绑定动画
                        ((ThirdAuthView) view).complete();
                        if (result != null) {
                            if (1 == result.getCode()) {
                                UserManager.getInstance().setLoginStatus("1");
                                String nickname = authInfo.optString("nickname");
                                String headImgUrl = authInfo.optString("headimgurl");
                                UserManager.getInstance().setNickname(nickname);
                                if (!TextUtils.isEmpty(headImgUrl)) {
                                    UserManager.getInstance().setHeadImgUrl(headImgUrl);
                                }
                                ((ThirdAuthView) view).authSuccess(authType);
                            } else {
                                // On failure this method both toasts the server message and calls
                                // authFailed, whereas bindPhone only calls authFailed.
                                ToastUtils.show(result.getMsg());
                                ((ThirdAuthView) view).authFailed(result.getCode(), result.getMsg());
                            }
                        } else {
                            ((ThirdAuthView) view).authFailed(-1, "绑定失败，请稍后重试~");
                        }
                    }
                }));
    }
}
