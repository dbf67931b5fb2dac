/*
 * Loads the personal-centre screen: the user's profile, the daily-task list and a tips popup. It
 * also binds an inviter code. Each is its own GET through ApiRequest, using buildParams' login
 * parameters and the base headers. Replies are observed on the main thread and passed to the
 * attached MineView, which is reached through casts because the presenter extends the raw
 * BasePresenter. Profile and task loads each have a busy flag, so a second call made while one is
 * in flight is dropped; tips and binding have no guard.
 */
package app.core.account.presenter;

import android.text.TextUtils;

import app.api.ApiEndpoints;
import app.core.account.view.MineView;
import app.core.base.BasePresenter;
import app.core.user.manager.UserManager;
import app.net.api.ApiRequest;
import app.update.ConfigManager;
import app.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.io.user.bean.MineListBean;
import com.io.user.bean.PerCenterTipsBean;
import com.io.user.bean.UserInfo;
import com.net.entry.ResultInfo;

import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 个人中心: profile, task grid, tips popup and inviter binding.
 */
public class MinePresenter extends BasePresenter {

    /**
     * Set while a profile request is in flight; loadData returns early while it is true, and only
     * the reply clears it.
     */
    private boolean requesting;
    /**
     * Same guard for requestTasks, kept separate so that a profile load and a task load can run at
     * the same time.
     */
    private boolean taskRequesting;

    public boolean isRequesting() {
        return requesting;
    }

    public void loadData(String inviterCode, boolean force) {
        if (requesting) {
            return;
        }
        requesting = true;

        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getPersonalCenterUrl());
        if (!TextUtils.isEmpty(inviterCode)) {
            params.put("invite_code", inviterCode);
        }
        addSubscription(ApiRequest.create(context)
                .sendGetTo(ApiEndpoints.getInstance().getPersonalCenterUrl(),
                        new TypeToken<ResultInfo<UserInfo>>() {
                        }.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<UserInfo>>() {
                    @Override
                    public void call(ResultInfo<UserInfo> result) {
                        // Cleared before the view check, so the next call is unblocked even when
                        // no view is attached to show this reply.
                        requesting = false;
                        // Once a view is attached, complete is called for success and failure
                        // alike.
                        if (view == null) {
                            return;
                        }
                        ((MineView) view).complete();
                        // Success needs code 1 and non-null data. A failing code passes the
                        // server's code and message to onRequestError; a null reply is reported as
                        // -1 with a generic network-failure message.
                        if (result != null && result.getCode() == 1 && result.getData() != null) {
                            UserInfo userInfo = result.getData();
                            // The popup flag is stored in ConfigManager before the view is
                            // updated. The user counts as VIP only when mentor_expert is exactly
                            // the string 1; null or any other value gives false.
                            ConfigManager.getInstance().updatePopupWindowState(userInfo.getPopup_window());
                            ((MineView) view).showUserInfo(userInfo, "1".equals(userInfo.getMentor_expert()));
                        } else if (result != null) {
                            ((MineView) view).onRequestError(result.getCode(), result.getMsg());
                        } else {
                            ((MineView) view).onRequestError(-1, "网络请求失败，请稍后再试~");
                        }
                    }
                }));
    }

    public void requestTasks() {
        if (taskRequesting) {
            return;
        }
        taskRequesting = true;

        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getDailyTaskUrl());
        addSubscription(ApiRequest.create(context)
                .sendGetTo(ApiEndpoints.getInstance().getDailyTaskUrl(),
                        new TypeToken<ResultInfo<MineListBean>>() {
                        }.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<MineListBean>>() {
                    @Override
                    public void call(ResultInfo<MineListBean> result) {
                        taskRequesting = false;
                        if (view == null) {
                            return;
                        }
                        ((MineView) view).complete();
                        // On success the rows are rendered before the list is shown; failures
                        // follow the same code and message path as loadData.
                        if (result != null && result.getCode() == 1 && result.getData() != null) {
                            ((MineView) view).renderMineList(result.getData());
                            ((MineView) view).showTaskList();
                        } else if (result != null) {
                            ((MineView) view).onRequestError(result.getCode(), result.getMsg());
                        } else {
                            ((MineView) view).onRequestError(-1, "网络请求失败，请稍后再试~");
                        }
                    }
                }));
    }

    /**
     * Fetches the personal-center tips popup; only a reply with data is shown.
     */
    public void refreshAll() {
        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getPersonalCenterTipsUrl());
        addSubscription(ApiRequest.create(context)
                .sendGetTo(ApiEndpoints.getInstance().getPersonalCenterTipsUrl(),
                        new TypeToken<ResultInfo<PerCenterTipsBean>>() {
                        }.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<PerCenterTipsBean>>() {
                    @Override
                    public void call(ResultInfo<PerCenterTipsBean> result) {
                        // Unlike the other loads, failure here is silent: the view gets no
                        // complete call and no error.
                        if (view == null) {
                            return;
                        }
                        if (result != null && result.getCode() == 1 && result.getData() != null) {
                            ((MineView) view).showTipsDialog(result.getData());
                        }
                    }
                }));
    }

    /**
     * On success the code is stored in UserManager even when no view is attached; failures go to a
     * toast rather than to the view.
     */
    public void bindInviter(final String bindCode) {
        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getBindShareUrl());
        params.put("bind_code", bindCode);
        addSubscription(ApiRequest.create(context)
                .sendGetTo(ApiEndpoints.getInstance().getBindShareUrl(),
                        new TypeToken<ResultInfo<JSONObject>>() {
                        }.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<JSONObject>>() {
                    @Override
                    public void call(ResultInfo<JSONObject> result) {
                        if (result != null && result.getCode() == 1 && result.getData() != null) {
                            UserManager.getInstance().setBindCode(bindCode);
                            if (view != null) {
                                ((MineView) view).onBindSuccess();
                            }
                        } else {
                            // The toast shows the server's message, or a generic network-failure
                            // text when the reply is null.
                            ToastUtils.show(result != null ? result.getMsg() : "网络请求失败，请稍后再试~");
                        }
                    }
                }));
    }
}
