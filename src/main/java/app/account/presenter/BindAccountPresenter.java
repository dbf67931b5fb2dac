package app.account.presenter;

import android.text.TextUtils;

import app.api.ApiEndpoints;
import app.core.account.view.BindAccountView;
import app.core.base.BasePresenter;
import app.net.api.ApiRequest;

import com.google.gson.reflect.TypeToken;
import com.io.withdraw.bean.CheckOldPhoneBean;
import com.net.entry.ResultInfo;

import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Binding a phone (a change of phone first checks the old one for a token), and binding Alipay.
 */
public class BindAccountPresenter extends BasePresenter {

    public void bindPhone(final String phone, String code, String mToken) {
        if (loading) {
            return;
        }
        loading = true;

        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getBindMobileUrl());
        params.put("phone", phone);
        params.put("code", code);
        if (!TextUtils.isEmpty(mToken)) {
            params.put("m_token", mToken);
        }
        addSubscription(ApiRequest.create(context)
                .sendGetTo(ApiEndpoints.getInstance().getBindMobileUrl(),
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
                        ((BindAccountView) view).complete();
                        if (result != null && result.getCode() == 1) {
                            ((BindAccountView) view).onPhoneBound(phone);
                        } else {
                            showFailure(result);
                        }
                    }
                }));
    }

    public void checkOldPhone(String phone, String code) {
        if (loading) {
            return;
        }
        loading = true;

        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getCheckMobileUrl());
        params.put("phone", phone);
        params.put("code", code);
        addSubscription(ApiRequest.create(context)
                .sendGetTo(ApiEndpoints.getInstance().getCheckMobileUrl(),
                        new TypeToken<ResultInfo<CheckOldPhoneBean>>() {
                        }.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<CheckOldPhoneBean>>() {
                    @Override
                    public void call(ResultInfo<CheckOldPhoneBean> result) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        ((BindAccountView) view).complete();
                        if (result != null && result.getCode() == 1 && result.getData() != null) {
                            ((BindAccountView) view).onOldPhoneChecked(result.getData().getM_token());
                        } else {
                            showFailure(result);
                        }
                    }
                }));
    }

    public void bindAlipay(final String account, String name) {
        if (loading) {
            return;
        }
        loading = true;

        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getBindAlipayUrl());
        params.put("account", account);
        params.put("name", name);
        addSubscription(ApiRequest.create(context)
                .sendGetTo(ApiEndpoints.getInstance().getBindAlipayUrl(),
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
                        ((BindAccountView) view).complete();
                        if (result != null && result.getCode() == 1) {
                            ((BindAccountView) view).onAlipayBound(account);
                        } else {
                            showFailure(result);
                        }
                    }
                }));
    }

    private void showFailure(ResultInfo<?> result) {
        if (result != null) {
            ((BindAccountView) view).showError(result.getCode(), result.getMsg());
        } else {
            ((BindAccountView) view).showError(-1, "网络请求失败，请稍后再试~");
        }
    }
}
