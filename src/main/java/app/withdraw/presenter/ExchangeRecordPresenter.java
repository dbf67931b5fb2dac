package app.withdraw.presenter;

import app.api.ApiEndpoints;
import app.common.withdraw.view.ExchangeRecordView;
import app.core.base.BasePresenter;
import app.net.api.ApiRequest;
import app.util.ToastUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.io.withdraw.bean.ExchangeRecordBean;
import com.net.entry.ResultInfo;

import java.lang.reflect.Type;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Loads the exchange records of one data type page by page and claims an exchanged order.
 */
public class ExchangeRecordPresenter extends BasePresenter {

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
        Type type = new TypeToken<ResultInfo<ExchangeRecordBean>>() {
        }.getType();

        addSubscription(ApiRequest.create(context)
                .sendGetTo(endPoint, type, params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<ExchangeRecordBean>>() {
                    @Override
                    public void call(ResultInfo<ExchangeRecordBean> result) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        ExchangeRecordView recordView = (ExchangeRecordView) view;
                        if (result == null) {
                            recordView.showListsError(-1, "网络请求失败，请稍后再试~");
                        } else if (result.getCode() != 1) {
                            recordView.showListsError(result.getCode(), result.getMsg());
                        } else if (result.getData() != null && result.getData().getList() != null
                                && result.getData().getList().size() > 0) {
                            recordView.showRecordLists(result.getData());
                        } else {
                            recordView.showListsEmpty();
                        }
                    }
                }));
    }

    public void receive(String orderId, String dataType) {
        String endPoint = ApiEndpoints.getInstance().getCouponReceiveUrl();
        Map<String, String> params = buildParams(endPoint);
        params.put("order_id", orderId);
        params.put("data_type", dataType == null ? "" : dataType);
        Type type = new TypeToken<ResultInfo<JsonObject>>() {
        }.getType();

        addSubscription(ApiRequest.create(context)
                .sendGetTo(endPoint, type, params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<JsonObject>>() {
                    @Override
                    public void call(ResultInfo<JsonObject> result) {
                        if (view == null) {
                            return;
                        }
                        ExchangeRecordView recordView = (ExchangeRecordView) view;
                        recordView.complete();
                        if (result != null && result.getCode() == 1) {
                            recordView.requestSuccess();
                        } else {
                            ToastUtils.show(result != null ? result.getMsg() : "网络请求失败，请稍后再试~");
                        }
                    }
                }));
    }
}
