package app.gold.presenter;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.gold.view.GoldIncomeView;
import app.net.api.ApiRequest;

import com.google.gson.reflect.TypeToken;
import com.io.gold.bean.GoldIncomeDetails;
import com.net.entry.ResultInfo;

import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 金币收益明细与兑换
 */
public class GoldIncomePresenter extends BasePresenter {

    public void loadDetails(int page) {
        if (loading) {
            return;
        }
        loading = true;

        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getExchangeCoinPageUrl());
        params.put("page", String.valueOf(page));
        addSubscription(ApiRequest.create(context)
                .sendGetTo(ApiEndpoints.getInstance().getExchangeCoinPageUrl(),
                        new TypeToken<ResultInfo<GoldIncomeDetails>>() {
                        }.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<GoldIncomeDetails>>() {
                    @Override
                    public void call(ResultInfo<GoldIncomeDetails> result) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        ((GoldIncomeView) view).complete();
                        if (result != null && result.getCode() == 1 && result.getData() != null) {
                            ((GoldIncomeView) view).showDetails(result.getData());
                        } else if (result != null) {
                            ((GoldIncomeView) view).showDetailsError(result.getCode(), result.getMsg());
                        } else {
                            ((GoldIncomeView) view).showDetailsError(-1, "网络请求失败，请稍后再试~");
                        }
                    }
                }));
    }

    public void exchangeGold() {
        if (loading) {
            return;
        }
        loading = true;

        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getExchangeCoinUrl());
        addSubscription(ApiRequest.create(context)
                .sendGetTo(ApiEndpoints.getInstance().getExchangeCoinUrl(),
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
                        ((GoldIncomeView) view).complete();
                        if (result != null && result.getCode() == 1) {
                            ((GoldIncomeView) view).showExchangeSuccess();
                        } else if (result != null) {
                            ((GoldIncomeView) view).showExchangeError(result.getCode(), result.getMsg());
                        } else {
                            ((GoldIncomeView) view).showExchangeError(-1, "网络请求失败，请稍后再试~");
                        }
                    }
                }));
    }
}
