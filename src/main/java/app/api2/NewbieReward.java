/*
 * Runs a two-stage newbie reward flow whose progress is kept in the static step field and in
 * SharedPrefs under "newbie_reward_step". Step 0 means the login reward is still to be claimed,
 * step 1 means the cpm reward is still to be claimed, and any value above 1 means the flow is
 * done. advanceStep drives the stages: it goes through fetchLoginReward and calls itself again
 * after the first stage succeeds. Results reach the static listener on the main thread.
 */
package app.api2;

import app.core.AppContext;
import app.api.ApiEndpoints;
import app.callback.ResultCallback;
import app.core.base.BasePresenter;
import app.net.api.ApiParams;
import app.net.api.ApiRequest;
import app.util.SharedPrefs;

import com.google.gson.reflect.TypeToken;
import com.io.active.bean.PartRewardBean;
import com.io.splash.bean.NewbiesLoginReward;
import com.net.entry.ResultInfo;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 新手活动奖励
 */
public class NewbieReward {

    /**
     * Cached copy of the persisted step; 0 doubles as the not-yet-loaded marker, see getStep.
     */
    public static int step;
    /**
     * Replaced by every advanceStep call, so pending responses report to whichever listener is
     * stored when they arrive, not the one passed when they started.
     */
    public static RewardCallback listener;

    public static RewardCallback getListener() {
        return listener;
    }

    public interface RewardCallback {
        void onStart();
        void onComplete();
        void onError(int errCode, String msg);
    }

    public static void fetchLoginReward(ResultCallback callback){
        Map<String, String> map = ApiParams.loginParams();
        ApiRequest.create(AppContext.getApplication()).sendGetTo(ApiEndpoints.getInstance().getReceiveFirstLoginRedEnvelopesUrl(),new TypeToken<ResultInfo<NewbiesLoginReward>>() {
            }.getType(), map, BasePresenter.getHeaders()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResultInfo<NewbiesLoginReward>>() {
            @Override
            public void call(ResultInfo<NewbiesLoginReward> rewardResultInfo) {
                // A success needs code 1 and non-null data. Code 1 with null data is reported as
                // error -1, and other codes pass the server code and message through.
                if (rewardResultInfo != null) {
                    if (1 == rewardResultInfo.getCode()) {
                        if (rewardResultInfo.getData() != null) {
                            if (callback != null)callback.onSuccess(rewardResultInfo.getData());
                        } else {
                            if (callback != null)callback.onError(-1, rewardResultInfo.getMsg());
                        }
                    } else {
                        if (callback != null)callback.onError(rewardResultInfo.getCode(), rewardResultInfo.getMsg());
                    }
                } else {
                    if (callback != null)callback.onError( -1, "请求失败,请检查网络连接状态");
                }
            }
        });
    }

    public static int getStep() {
        // Because 0 is also a valid stored value, a stored 0 is reread from SharedPrefs on every
        // call until setStep changes it.
        if (step == 0)
            step = SharedPrefs.getInstance().getInt("newbie_reward_step", 0);
        return step;
    }

    public static void advanceStep(String cpm,final RewardCallback rewardCallback) {
        listener = rewardCallback;
        int step = getStep();
        if (step>1){
            if (listener != null)listener.onComplete();
            return;
        }
        // From step 0 the login reward is claimed first; on success the step becomes 1 and the
        // recursive call runs the cpm stage, so the listener gets onStart twice on this path.
        if (step==0) {
            if (listener != null)listener.onStart();
            fetchLoginReward(new ResultCallback() {
                @Override
                public void onError(int errCode, String errMsg) {
                    if (listener != null)listener.onError(errCode,errMsg);
                }

                @Override
                public void onSuccess(Object data) {
                    setStep(1);
                    // Passes the current static listener, which a newer advanceStep call may have
                    // replaced.
                    advanceStep(cpm,listener);
                }
            });
            return;
        }
        if (listener != null)listener.onStart();
        Map<String, String> map = ApiParams.loginParams();
        // cpm is only sent in the second stage; the first stage ignores it.
        map.put("cpm", cpm);
        ApiRequest.create(AppContext.getApplication()).sendGetTo(ApiEndpoints.getInstance().getReceive8Url(),new TypeToken<ResultInfo<PartRewardBean>>(){}.getType(), map, BasePresenter.getHeaders())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResultInfo<PartRewardBean>>() {
            @Override
            public void call(ResultInfo<PartRewardBean> partRewardBeanResultInfo) {
                // With no listener, the step is still advanced on success.
                if (listener == null && partRewardBeanResultInfo != null && 1 == partRewardBeanResultInfo.getCode()) setStep(2);
                if (listener != null) {
                    if (partRewardBeanResultInfo != null) {
                        if (1 == partRewardBeanResultInfo.getCode()) {
                            setStep(2);
                            listener.onComplete();
                        } else {
                            listener.onError(partRewardBeanResultInfo.getCode(), partRewardBeanResultInfo.getMsg());
                        }
                    } else {
                        listener.onError(-1, "请求失败,请检查网络连接状态");
                    }
                }
            }
        });

    }

    public static void setStep(int s) {
        // Persists before updating the cache, so getStep and a later app start see the same value.
        SharedPrefs.getInstance().putInt("newbie_reward_step", s);
        step = s;
    }
}
