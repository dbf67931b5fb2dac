/*
 * Fetches the activity list for a type and reports it to an ActCenterView, and separately reports
 * activity visits. loadActs uses the inherited loading flag so only one fetch runs at a time.
 * onNext and onError clear that flag. Code 1 with data goes to showActs. Code 1 without data is
 * reported as -2. Other codes are passed through, and a null result or a stream error is reported
 * as -1.
 */
package app.presenter;

import app.core.base.BasePresenter;
import app.net.api.ApiRequest;
import app.api.ApiEndpoints;
import app.core.active.contract.ActCenterView;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.io.active.bean.ActCenterBean;
import com.net.entry.ResultInfo;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class ActCenterPresenter extends BasePresenter {
    /**
     * Does nothing while an earlier load is still marked as loading.
     */
    public void loadActs(String acttype) {
        if (!isLoading()) {
            loading = true;
            if (view != null) ((ActCenterView) view).showLoadingView(acttype);
    
            // Builds the base parameters for the endpoint, then adds type_id for the requested
            // category.
            Map<String, String> params = buildParams(ApiEndpoints.getInstance().getTopActivityIndexUrl());
            params.put("type_id", acttype);
    
            // The subscription is handed to addSubscription, and every callback runs on the main
            // thread.
            addSubscription(ApiRequest.create(context)
                    .sendGetTo(ApiEndpoints.getInstance().getTopActivityIndexUrl(),
                            new TypeToken<ResultInfo<ActCenterBean>>() {
                            }.getType(),
                            params, getHeaders())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<ResultInfo<ActCenterBean>>() {
                @Override
                public void onNext(ResultInfo<ActCenterBean>  resultInfo) {
                    // The flag is cleared before the view check, so a later load can run even if
                    // the view has gone.
                    loading = false;
                    if (view != null) {
                        if (resultInfo != null) {
                            int code = resultInfo.getCode();
                            if (1 == code) {
                                if (resultInfo.getData() != null) {
                                    if (view != null)
                                        ((ActCenterView) view).showActs(resultInfo.getData());
                                } else {
                                    if (view != null)
                                        ((ActCenterView) view).showActError(-2, resultInfo.getMsg());
                                }
                            } else {
                                if (view != null)
                                    ((ActCenterView) view).showActError(resultInfo.getCode(), resultInfo.getMsg());
                            }
                        }else {
                            if (view != null) {
                                ((ActCenterView) view).showActError(-1, "请求失败,请检查网络连接状态");
                            }
                        }
                        
                        
                    }
                }
                
                // Only notifies the view; the loading flag stays as onNext left it.
                @Override
                public void onCompleted() {
                    if (view != null) {
                        ((ActCenterView) view).complete();
                    }
                }
                
                @Override
                public void onError(Throwable e) {
                    // Network or parse failures end up here and are reported as code -1 with the
                    // generic connection message.
                    loading = false;
                    if (view != null) {
                        ((ActCenterView) view).showActError(-1, "请求失败,请检查网络连接状态");
                    }
                }
            }));
    
    
        }
    }
    
    /**
     * 上报活动访问，不处理返回结果
     */
    public void submitActivity(String actId) {
        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getVisitTopActivityUrl());
        params.put("activity_id", actId);
    
        addSubscription(ApiRequest.create(context)
                .sendGetTo(ApiEndpoints.getInstance().getVisitTopActivityUrl(),
                        new TypeToken<ResultInfo<JsonObject>>() {
                        }.getType(),
                        params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<ResultInfo<JsonObject>>() {
            @Override
            public void call(ResultInfo<JsonObject> jsonObjectResultInfo) {
                
                // 无处理
            }
        }));
    }
    
}
