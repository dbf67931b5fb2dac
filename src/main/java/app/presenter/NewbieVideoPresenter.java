/*
 * Claims the newbie red-envelope reward earned by watching a video ad. receiveVideoReward sends
 * the ad type and reward code as query parameters and hands the reply to a NewbieVideoView on the
 * main thread. The loading flag keeps claims from repeating. It is cleared only when the stream
 * ends, in onCompleted or onError, and not in onNext.
 */
package app.presenter;

import app.core.active.contract.NewbieVideoView;
import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.net.api.ApiRequest;

import com.google.gson.reflect.TypeToken;
import com.io.active.bean.NewbiesRedReceiveBean;
import com.net.entry.ResultInfo;

import java.lang.reflect.Type;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

import rx.Subscriber;

/**
 * 新手红包视频观看
 */

public class NewbieVideoPresenter extends BasePresenter {
    /**
     * 领取新手红包视频奖励
     */
    public void receiveVideoReward(final String videoAdType, String rewardCode) {
        // While a claim is pending, further calls return without sending, so repeated taps do not
        // send more reward requests.
        if (loading) {
            return;
        }
        loading = true;
        // buildParams supplies the base parameters for this URL, and the two reward fields are
        // added to that map.
        Map<String, String> conditions = buildParams(ApiEndpoints.getInstance().getReceiveVideoAdUrl());
        conditions.put("video_ad_type", videoAdType);
        conditions.put("reward_code", rewardCode);
        Type type = new TypeToken<ResultInfo<NewbiesRedReceiveBean>>() {
        }.getType();
        ApiRequest request = ApiRequest.create(context);
        addSubscription(request.sendGetTo(ApiEndpoints.getInstance().getReceiveVideoAdUrl(), type, conditions, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<NewbiesRedReceiveBean>>() {

                    @Override
                    public void onNext(ResultInfo<NewbiesRedReceiveBean> result) {
                        // loading is left set here, so it stays raised until the terminal callback
                        // that follows onNext.
                        if (view == null) {
                            return;
                        }

                        if (result != null) {
                            // Success needs both code 1 and non-null data. videoAdType is passed
                            // back so the view knows which ad produced the reward.
                            if (1 == result.getCode() && result.getData() != null) {
                                ((NewbieVideoView) view).receiveSuccess(result.getData(), videoAdType);
                            } else {
                                ((NewbieVideoView) view).showErrorView(result.getCode(), result.getMsg());
                            }
                        } else {
                            ((NewbieVideoView) view).showErrorView(-1, "服务器返回数据格式不正确");
                        }

                    }

                    @Override
                    public void onCompleted() {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        ((NewbieVideoView) view).complete();
                    }

                    /**
                     * 错误信息
                     */
                    @Override
                    public void onError(Throwable throwable) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        ((NewbieVideoView) view).showErrorView(-1, "请求失败,请检查网络连接状态");
                    }
                }));

    }

}
