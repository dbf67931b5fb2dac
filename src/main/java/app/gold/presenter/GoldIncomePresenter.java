/*
 * Loads pages of coin income details and exchanges coins, and each response reaches GoldIncomeView
 * after view.complete(). Both methods check and set the same loading flag, so a page load in
 * flight also blocks an exchange, and the reverse.
 */
package app.gold.presenter;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.gold.view.GoldIncomeView;

import com.google.gson.reflect.TypeToken;
import com.io.gold.bean.GoldIncomeDetails;
import com.net.entry.ResultInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * 金币收益明细与兑换
 */
public class GoldIncomePresenter extends BasePresenter<GoldIncomeView> {

    public void loadDetails(int page) {
        if (loading) {
            return;
        }
        loading = true;

        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getExchangeCoinPageUrl());
        params.put("page", String.valueOf(page));
        request(ApiEndpoints.getInstance().getExchangeCoinPageUrl(), new TypeToken<ResultInfo<GoldIncomeDetails>>() {
        }.getType(), params, true, (ResultInfo<GoldIncomeDetails> result) -> {
            view.complete();
            // Success needs both code 1 and data; code 1 with no data goes to showDetailsError
            // with code 1 and the server message.
            if (result != null && result.getCode() == 1 && result.getData() != null) {
                view.showDetails(result.getData());
            } else if (result != null) {
                view.showDetailsError(result.getCode(), result.getMsg());
            } else {
                // -1 marks a null result, which carries no server code.
                view.showDetailsError(-1, "网络请求失败，请稍后再试~");
            }
        });
    }

    public void exchangeGold() {
        if (loading) {
            return;
        }
        loading = true;

        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getExchangeCoinUrl());
        request(ApiEndpoints.getInstance().getExchangeCoinUrl(), new TypeToken<ResultInfo<JSONObject>>() {
        }.getType(), params, true, (ResultInfo<JSONObject> result) -> {
            view.complete();
            // Only the code is checked here; the returned data is never read.
            if (result != null && result.getCode() == 1) {
                view.showExchangeSuccess();
            } else if (result != null) {
                view.showExchangeError(result.getCode(), result.getMsg());
            } else {
                view.showExchangeError(-1, "网络请求失败，请稍后再试~");
            }
        });
    }
}
