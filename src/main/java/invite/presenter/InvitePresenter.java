/*
 * Drives an invite screen through four server calls: binding an inviter code, loading invite page
 * info, claiming a reward and applying for expert status. Each method builds base params with
 * buildParams for its endpoint URL, adds its own keys, sends a GET through ApiRequest parsed into
 * a typed ResultInfo, and registers the subscription with addSubscription. Results are observed on
 * the main thread. There the inherited loading flag is cleared first, and if a view is attached it
 * gets complete() before any success or error callback. loading is set before each request is
 * sent, and loadInfo, receiveReward and applyForExpert return at once while it is true.
 */
package invite.presenter;

import app.core.base.BasePresenter;
import app.net.api.ApiRequest;
import app.api.ApiEndpoints;
import app.core.user.manager.UserManager;
import app.util.ToastUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.io.invite.bean.ApplyResultBean;
import com.io.invite.bean.InviteInfoBean;
import com.io.splash.manager.AppManager;
import com.net.entry.ResultInfo;

import java.util.Map;

import org.json.JSONObject;

import invite.view.InviteView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class InvitePresenter extends BasePresenter {

    /**
     * Unlike the other methods, this one guards on isLoading() rather than reading the loading
     * field directly, then sets loading itself.
     */
    public void bindInviter(String bind_code) {
        if (isLoading()) {
            return;
        }
        loading = true;

        // buildParams is given the same endpoint URL that sendGetTo is called with below.
        Map<String, String> postParam = buildParams(ApiEndpoints.getInstance().getBindShareUrl());
        postParam.put("bind_code", bind_code);

        addSubscription(
                ApiRequest.create(context)
                        .sendGetTo(
                                ApiEndpoints.getInstance().getBindShareUrl(),
                                new TypeToken<ResultInfo<JSONObject>>() {
                                }.getType(),
                                postParam,
                                getHeaders())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ResultInfo<JSONObject>>() {
                            @Override
                            public void call(ResultInfo<JSONObject> result) {
                                // loading is cleared before the view check, so a result that
                                // arrives after the view is detached still unblocks later calls.
                                loading = false;
                                if (view != null) {
                                    ((InviteView) view).complete();
                                    if (result != null) {
                                        // Success needs both code 1 and non-null data. On success
                                        // the bound code is saved in UserManager before
                                        // onBindSuccess is called.
                                        if (result.getCode() == 1 && result.getData() != null) {
                                            UserManager.getInstance().setBindCode(bind_code);
                                            ((InviteView) view).onBindSuccess();
                                        } else {
                                            // Failure here only toasts the server message; unlike
                                            // the other three methods, bindInviter never calls
                                            // showError.
                                            ToastUtils.show(result.getMsg());
                                        }
                                    } else {
                                        ToastUtils.show(AppManager.getInstance().getStrings().getData_error());
                                    }
                                }
                            }
                        }));
    }

    /**
     * Loads the invite page info and passes it to showInviteInfo on success.
     */
    public void loadInfo() {
        if (loading) {
            return;
        }
        loading = true;

        Map<String, String> postParam = buildParams(ApiEndpoints.getInstance().getSharePageUrl());
        // share_version is sent as the fixed string "6" on every call.
        postParam.put("share_version", "6");

        addSubscription(
                ApiRequest.create(context)
                        .sendGetTo(
                                ApiEndpoints.getInstance().getSharePageUrl(),
                                new TypeToken<ResultInfo<InviteInfoBean>>() {
                                }.getType(),
                                postParam,
                                getHeaders())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ResultInfo<InviteInfoBean>>() {
                            @Override
                            public void call(ResultInfo<InviteInfoBean> result) {
                                loading = false;
                                if (view != null) {
                                    ((InviteView) view).complete();
                                    // A null result goes to showError with code -1 and the generic
                                    // data-error text. A non-null failure passes the server's own
                                    // code and message. Both paths also toast the same message.
                                    if (result != null) {
                                        // Code 1 with null data is treated as a failure, so
                                        // showError can receive code 1.
                                        if (result.getCode() == 1 && result.getData() != null) {
                                            ((InviteView) view).showInviteInfo(result.getData());
                                        } else {
                                            ((InviteView) view).showError(result.getCode(), result.getMsg());
                                            ToastUtils.show(result.getMsg());
                                        }
                                    } else {
                                        ((InviteView) view).showError(-1, AppManager.getInstance().getStrings().getData_error());
                                        ToastUtils.show(AppManager.getInstance().getStrings().getData_error());
                                    }
                                }
                            }
                        }));
    }

    /**
     * Claims a reward; reward_money is sent to the server exactly as given, with no parsing or
     * checks here.
     */
    public void receiveReward(final String reward_money) {
        if (loading) {
            return;
        }
        loading = true;

        Map<String, String> postParam = buildParams(ApiEndpoints.getInstance().getMentorExpertRewardApplyUrl());
        postParam.put("reward_money", reward_money);

        addSubscription(
                ApiRequest.create(context)
                        .sendGetTo(
                                ApiEndpoints.getInstance().getMentorExpertRewardApplyUrl(),
                                new TypeToken<ResultInfo<ApplyResultBean>>() {
                                }.getType(),
                                postParam,
                                getHeaders())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ResultInfo<ApplyResultBean>>() {
                            @Override
                            public void call(ResultInfo<ApplyResultBean> result) {
                                loading = false;
                                if (view != null) {
                                    ((InviteView) view).complete();
                                    if (result != null) {
                                        // Success here needs only code 1, so showApplyResult may
                                        // receive null data.
                                        if (result.getCode() == 1) {
                                            ((InviteView) view).showApplyResult(result.getData());
                                        } else {
                                            ((InviteView) view).showError(result.getCode(), result.getMsg());
                                            ToastUtils.show(result.getMsg());
                                        }
                                    } else {
                                        ((InviteView) view).showError(-1, AppManager.getInstance().getStrings().getData_error());
                                        ToastUtils.show(AppManager.getInstance().getStrings().getData_error());
                                    }
                                }
                            }
                        }));
    }

    /**
     * Sends only the base params from buildParams, with no call-specific keys.
     */
    public void applyForExpert() {
        if (loading) {
            return;
        }
        loading = true;

        Map<String, String> postParam = buildParams(ApiEndpoints.getInstance().getMentorExpertApplyUrl());

        addSubscription(
                ApiRequest.create(context)
                        .sendGetTo(
                                ApiEndpoints.getInstance().getMentorExpertApplyUrl(),
                                new TypeToken<ResultInfo<JsonObject>>() {
                                }.getType(),
                                postParam,
                                getHeaders())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ResultInfo<JsonObject>>() {
                            @Override
                            public void call(ResultInfo<JsonObject> result) {
                                loading = false;
                                if (view != null) {
                                    ((InviteView) view).complete();
                                    if (result != null) {
                                        // Only the code is checked; the returned JsonObject is
                                        // never read, and onCheckSuccess takes no data.
                                        if (result.getCode() == 1) {
                                            ((InviteView) view).onCheckSuccess();
                                        } else {
                                            ((InviteView) view).showError(result.getCode(), result.getMsg());
                                            ToastUtils.show(result.getMsg());
                                        }
                                    } else {
                                        ((InviteView) view).showError(-1, AppManager.getInstance().getStrings().getData_error());
                                        ToastUtils.show(AppManager.getInstance().getStrings().getData_error());
                                    }
                                }
                            }
                        }));
    }
}
