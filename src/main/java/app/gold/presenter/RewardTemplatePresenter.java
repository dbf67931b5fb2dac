/*
 * Claims a settlement template reward with a GET request that carries the grant code, ad source
 * and ecpm, plus the presenter's headers. The response is handled on the main thread, where the
 * raw view is cast to RewardTemplateView. Success needs code 1 with data; every other outcome
 * shows a toast and calls showError.
 */
package app.gold.presenter;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.gold.view.RewardTemplateView;
import app.net.api.ApiRequest;
import app.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.io.stepcount.bean.GoldRewardBean;
import com.net.entry.ResultInfo;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 金币结算模板奖励领取
 */
public class RewardTemplatePresenter extends BasePresenter {

    public void requestTemplateReward(String grantCode, String adSource, String ecpm) {
        if (loading) {
            return;
        }
        loading = true;

        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getSettlementTemplateReceiveUrl());
        params.put("grant_code", grantCode);
        params.put("ad_source", adSource);
        params.put("ecpm", ecpm);
        addSubscription(ApiRequest.create(context)
                .sendGetTo(ApiEndpoints.getInstance().getSettlementTemplateReceiveUrl(),
                        new TypeToken<ResultInfo<GoldRewardBean>>() {
                        }.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<GoldRewardBean>>() {
                    @Override
                    public void call(ResultInfo<GoldRewardBean> result) {
                        // Cleared before the view check, so a later claim is not blocked when the
                        // view has already gone.
                        loading = false;
                        // A detached view gets no callback and no toast.
                        if (view == null) {
                            return;
                        }
                        ((RewardTemplateView) view).complete();
                        if (result != null && result.getCode() == 1 && result.getData() != null) {
                            ((RewardTemplateView) view).templateReceiveResult(result.getData());
                        } else {
                            // A null result is reported as code -1 with a fixed network failure
                            // text, the same text the toast shows.
                            String msg = result != null ? result.getMsg() : "网络请求失败，请稍后再试~";
                            ToastUtils.show(msg);
                            ((RewardTemplateView) view).showError(result != null ? result.getCode() : -1, msg);
                        }
                    }
                }));
    }
}
