/*
 * Loads the items of one activity and reports them to an ActivityWeekView. The inherited loading
 * flag blocks overlapping loads and is cleared in onNext and onError. A response counts as success
 * only with code 1 and a non-null data list. Code 1 without a list is reported as -2, other codes
 * as themselves, and a null result or a stream error as -1.
 */
package app.presenter;

import app.core.base.BasePresenter;
import app.net.api.ApiRequest;
import app.api.ApiEndpoints;
import app.core.active.contract.ActivityWeekView;
import com.google.gson.reflect.TypeToken;
import com.io.active.bean.ActivityWeekItem;
import com.io.base.bean.ResultList;
import com.net.entry.ResultInfo;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class ActivityWeekPresenter extends BasePresenter {
    
    /**
     * Returns at once while a load is in progress; otherwise it shows the loading view and
     * requests the given activity_id.
     */
    public void loadActivityWeek(String activityId) {
        if (!isLoading()) {
            loading = true;
            if (view != null) ((ActivityWeekView) view).showLoadingView();
    
            Map<String, String> params = buildParams(ApiEndpoints.getInstance().getShowActivityUrl());
            params.put("activity_id", activityId);
    
            addSubscription(ApiRequest.create(context)
                    .sendGetTo(ApiEndpoints.getInstance().getShowActivityUrl(),
                            new TypeToken<ResultInfo<ResultList<ActivityWeekItem>>>() {
                            }.getType(),
                            params, getHeaders())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<ResultInfo<ResultList<ActivityWeekItem>>>() {
                @Override
                public void onNext(ResultInfo<ResultList<ActivityWeekItem>> resultInfo) {
                    // Cleared before anything else so that a failed or empty response still allows
                    // a retry.
                    loading = false;
                    if (view != null) {
                        if (resultInfo != null) {
                            int code = resultInfo.getCode();
                            if (1 == code) {
                                // Both the wrapper and its list must be non-null. An empty but
                                // non-null list still goes to showWeekItems.
                                if (resultInfo.getData() != null && resultInfo.getData().getList() != null) {
                                    if (view != null)
                                        ((ActivityWeekView) view).showWeekItems(resultInfo.getData().getList());
                                } else {
                                    if (view != null)
                                        ((ActivityWeekView) view).showWeekError(-2, resultInfo.getMsg());
                                }
                            } else {
                                if (view != null)
                                    ((ActivityWeekView) view).showWeekError(resultInfo.getCode(), resultInfo.getMsg());
                            }
                        } else {
                            if (view != null)
                                ((ActivityWeekView) view).showWeekError(-1, "请求失败,请检查网络连接状态");
                        }
                    }
                }
        
                @Override
                public void onCompleted() {
                    if (view != null) {
                        ((ActivityWeekView) view).complete();
                    }
                }
        
                @Override
                public void onError(Throwable e) {
                    // Reports a stream error with the same -1 code and message as a null response.
                    loading = false;
                    if (view != null) {
                        ((ActivityWeekView) view).showWeekError(-1, "请求失败,请检查网络连接状态");
                    }
                }
            }));
    
    
        }
    }
    
}
