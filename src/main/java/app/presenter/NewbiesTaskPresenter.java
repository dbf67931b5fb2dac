/*
 * Loads the newbie task page from one of two endpoints and shows it through a NewbiesTaskView.
 * loadTask and loadTask5 follow the same steps with different URLs and reply types, and both feed
 * showResult, so the view receives either bean. They share the loading flag, so each is ignored
 * while the other is pending. Each handler is a single Action1 that calls complete() first. It
 * then either shows the data or reports an error both to the view and as a toast.
 */
package app.presenter;

import app.core.active.contract.NewbiesTaskView;
import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.net.api.ApiRequest;
import app.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.io.active.bean.NewbiesTask5Bean;
import com.io.active.bean.NewbiesTaskBean;
import com.io.splash.manager.AppManager;
import com.net.entry.ResultInfo;

import java.lang.reflect.Type;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

import rx.functions.Action1;

/**
 * 新手任务
 */

public class NewbiesTaskPresenter extends BasePresenter {

    /**
     * 新手任务主页
     */
    public void loadTask() {
        // loadTask5 shares this guard, and the flag is cleared only inside the reply handler.
        if (loading) {
            return;
        }
        loading = true;
        Map<String, String> condition = buildParams(ApiEndpoints.getInstance().getNewbieTaskIndexUrl());
        Type type = new TypeToken<ResultInfo<NewbiesTaskBean>>() {
        }.getType();
        ApiRequest request = ApiRequest.create(context);
        addSubscription(request.sendGetTo(ApiEndpoints.getInstance().getNewbieTaskIndexUrl(), type, condition, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<NewbiesTaskBean>>() {
                    @Override
                    public void call(ResultInfo<NewbiesTaskBean> result) {
                        // The flag is cleared before the view check, so a later call can go ahead
                        // even after the view detaches.
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        ((NewbiesTaskView)view).complete();

                        // Success needs code 1 and non-null data. Otherwise the server code and
                        // message go to showTaskError and the same message is toasted, so code 0
                        // yields showTaskError(0, msg) plus a toast of msg.
                        if (result != null) {
                            if (result.getCode() == 1 && result.getData() != null) {
                                ((NewbiesTaskView)view).showResult(result.getData());
                            } else {
                                ((NewbiesTaskView)view).showTaskError(result.getCode(), result.getMsg());
                                ToastUtils.show(result.getMsg());
                            }
                        } else {
                            ((NewbiesTaskView)view).showTaskError(-1, AppManager.getInstance().getStrings().getData_error());
                            ToastUtils.show(AppManager.getInstance().getStrings().getData_error());
                        }
                    }

                }));

    }

    /**
     * 新手任务主页
     */
    public void loadTask5() {
        if (loading) {
            return;
        }
        loading = true;
        // Differs from loadTask only in its URL and in parsing the reply as NewbiesTask5Bean.
        Map<String, String> condition = buildParams(ApiEndpoints.getInstance().getShowTaskAd5Url());
        Type type = new TypeToken<ResultInfo<NewbiesTask5Bean>>() {
        }.getType();
        ApiRequest request = ApiRequest.create(context);
        addSubscription(request.sendGetTo(ApiEndpoints.getInstance().getShowTaskAd5Url(), type, condition, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<NewbiesTask5Bean>>() {
                    @Override
                    public void call(ResultInfo<NewbiesTask5Bean> result) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        ((NewbiesTaskView)view).complete();

                        if (result != null) {
                            if (result.getCode() == 1 && result.getData() != null) {
                                ((NewbiesTaskView)view).showResult(result.getData());
                            } else {
                                ((NewbiesTaskView)view).showTaskError(result.getCode(), result.getMsg());
                                ToastUtils.show(result.getMsg());
                            }
                        } else {
                            ((NewbiesTaskView)view).showTaskError(-1, AppManager.getInstance().getStrings().getData_error());
                            ToastUtils.show(AppManager.getInstance().getStrings().getData_error());
                        }
                    }

                }));

    }
}
