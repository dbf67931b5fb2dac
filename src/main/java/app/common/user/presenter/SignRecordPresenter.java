/*
 * Loads the check-in record list one request at a time. It first calls complete() on the screen,
 * then hands it exactly one result: error, empty or records.
 */
package app.common.user.presenter;

import app.api.ApiEndpoints;
import app.common.user.view.RecordView;
import app.core.base.BasePresenter;
import app.net.api.ApiRequest;

import com.google.gson.reflect.TypeToken;
import com.io.user.bean.SignRecordBean;
import com.net.entry.ResultInfo;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 签到奖励记录
 */
public class SignRecordPresenter extends BasePresenter {

    public void requestRecords() {
        // A second call while the first is pending is dropped; the flag clears only when an answer
        // arrives.
        if (loading) {
            return;
        }
        loading = true;

        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getDailyCheckHistoryUrl());
        addSubscription(ApiRequest.create(context)
                .sendGetTo(ApiEndpoints.getInstance().getDailyCheckHistoryUrl(),
                        new TypeToken<ResultInfo<SignRecordBean>>() {
                        }.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<SignRecordBean>>() {
                    @Override
                    public void call(ResultInfo<SignRecordBean> result) {
                        loading = false;
                        // A detached screen gets nothing, but loading is already reset so the next
                        // request can run.
                        if (view == null) {
                            return;
                        }
                        ((RecordView) view).complete();
                        // Checks run in order. No answer gives -1 and a retry message. A code
                        // other than 1, or missing data, gives the server's code and message, so
                        // code 1 with null data lands here too. A null or empty list shows the
                        // empty state.
                        if (result == null) {
                            ((RecordView) view).showListsError(-1, "网络请求失败，请稍后再试~");
                        } else if (result.getCode() != 1 || result.getData() == null) {
                            ((RecordView) view).showListsError(result.getCode(), result.getMsg());
                        } else if (result.getData().getList() == null || result.getData().getList().isEmpty()) {
                            ((RecordView) view).showListsEmpty();
                        } else {
                            ((RecordView) view).showRecordLists(result.getData());
                        }
                    }
                }));
    }
}
