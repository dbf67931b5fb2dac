/*
 * There are two requests. getRecordList does nothing while the inherited loading flag is set.
 * receive neither checks nor sets that flag, so it can run alongside a list load. A list result
 * ends in exactly one of three view calls. receive calls complete, then reports success to the
 * view or toasts the failure message.
 */
package app.withdraw.presenter;

import app.api.ApiEndpoints;
import app.common.withdraw.view.ExchangeRecordView;
import app.core.base.BasePresenter;
import app.util.ToastUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.io.withdraw.bean.ExchangeRecordBean;
import com.net.entry.ResultInfo;

import java.util.Map;

/**
 * Loads the exchange records of one data type page by page and claims an exchanged order.
 */
public class ExchangeRecordPresenter extends BasePresenter<ExchangeRecordView> {

    /**
     * Returns the inherited loading flag, so the view can check whether a list load is in progress
     * before asking for another page.
     */
    public boolean isRequesting() {
        return loading;
    }

    public void getRecordList(int page, String dataType) {
        if (loading) {
            return;
        }
        loading = true;
        String endPoint = ApiEndpoints.getInstance().getExchangeCouponRecordUrl();
        Map<String, String> params = buildParams(endPoint);
        params.put("page", String.valueOf(page));
        params.put("data_type", dataType == null ? "" : dataType);
        request(endPoint, new TypeToken<ResultInfo<ExchangeRecordBean>>() {
        }.getType(), params, true, (ResultInfo<ExchangeRecordBean> result) -> {
            // A null result becomes code -1 with the fixed fallback text, and a code other than 1
            // passes on the server's code and message. A success with null data, a null list or an
            // empty list falls through to showListsEmpty.
            if (result == null) {
                view.showListsError(-1, "网络请求失败，请稍后再试~");
            } else if (result.getCode() != 1) {
                view.showListsError(result.getCode(), result.getMsg());
            } else if (result.getData() != null && result.getData().getList() != null
                    && result.getData().getList().size() > 0) {
                view.showRecordLists(result.getData());
            } else {
                view.showListsEmpty();
            }
        });
    }

    public void receive(String orderId, String dataType) {
        String endPoint = ApiEndpoints.getInstance().getCouponReceiveUrl();
        Map<String, String> params = buildParams(endPoint);
        params.put("order_id", orderId);
        params.put("data_type", dataType == null ? "" : dataType);
        request(endPoint, new TypeToken<ResultInfo<JsonObject>>() {
        }.getType(), params, false, (ResultInfo<JsonObject> result) -> {
            view.complete();
            if (result != null && result.getCode() == 1) {
                view.requestSuccess();
            } else {
                // On failure the server message is toasted, or the fallback text when there is no
                // result; ToastUtils drops empty text, so a failed result with an empty msg shows
                // nothing.
                ToastUtils.show(result != null ? result.getMsg() : "网络请求失败，请稍后再试~");
            }
        });
    }
}
