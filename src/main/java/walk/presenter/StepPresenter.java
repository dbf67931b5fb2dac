/*
 * Runs the walking screen's network calls: reporting a step count, loading the walk index, and
 * claiming a step reward. Each call is a GET built from buildParams and getHeaders, and its result
 * is delivered on the main thread to the attached WalkView. Loading and claiming share the
 * inherited loading flag, so while one of them is in flight a second call to either is dropped.
 * reportStep ignores that flag and retries a failed report instead. Each callback calls complete
 * on the view before handling success or error, and does nothing when no view is attached.
 */
package walk.presenter;

import app.core.base.BasePresenter;
import app.net.api.ApiRequest;
import app.api.ApiEndpoints;
import app.util.ToastUtils;
import app.core.walk.view.WalkView;

import com.google.gson.reflect.TypeToken;
import com.io.splash.manager.AppManager;
import com.io.stepcount.bean.ReceiveRewardBean;
import com.io.stepcount.bean.ReportStepBean;
import com.io.stepcount.bean.WalkIndexBean;
import com.net.entry.ResultInfo;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class StepPresenter extends BasePresenter {

    /**
     * Counts responses within the current report; it goes back to 0 on success or after the last
     * retry. All reportStep calls share it, so overlapping reports share one count.
     */
    public int retryCount=0;

    // Reports the step count; a failed report is retried while retryCount stays below 2
    public void reportStep(final String num){
        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getReportWalkUrl());
        params.put("num", num);
        addSubscription(ApiRequest.create(context).sendGetTo(ApiEndpoints.getInstance().getReportWalkUrl(), new TypeToken<ResultInfo<ReportStepBean>>(){}.getType(), params,getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<ResultInfo<ReportStepBean>>() {

                    @Override
                    public void call(ResultInfo<ReportStepBean> info) {
                        // The count rises before any check. A first failure makes it 1, which is
                        // below 2, so one more request is sent; a second failure makes it 2 and
                        // resets it to 0, so each report sends at most two requests. With no view
                        // attached, the count rises but is not reset.
                        retryCount++;
                        if(view != null) {
                            ((WalkView) view).complete();
                            if(info != null){
                                if(info.getCode() == 1 && info.getData() != null){
                                    retryCount = 0;
                                    ((WalkView) view).reportStepResult(info.getData());
                                }else{
                                    if(retryCount < 2){
                                        reportStep(num);
                                    }else{
                                        retryCount = 0;
                                    }
                                }
                            }else{
                                if(retryCount < 2){
                                    reportStep(num);
                                }else{
                                    retryCount = 0;
                                }
                            }
                        }
                    }
                }));

    }

    public void loadWalkIndex(final boolean refresh){
        // The guard drops this call while an index load or a reward claim is still pending,
        // because both use the same flag.
        if(loading) {
            return;
        }
        loading = true;
        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getWalkIndexUrl());
        // The index request always sends type "2".
        params.put("type", "2");
        addSubscription(ApiRequest.create(context).sendGetTo(ApiEndpoints.getInstance().getWalkIndexUrl(), new TypeToken<ResultInfo<WalkIndexBean>>(){}.getType(), params,getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<ResultInfo<WalkIndexBean>>() {

                    @Override
                    public void call(ResultInfo<WalkIndexBean> info) {
                        loading = false;
                        if(view != null) {
                            ((WalkView) view).complete();
                            if(info != null){
                                // A code of 1 with data counts as success, and refresh is passed
                                // on so the view can tell a refresh from a first load. On failure
                                // the server message goes to both the view and a toast; a null
                                // response uses -1 and the generic data error text.
                                if(info.getCode() == 1 && info.getData() != null){
                                    ((WalkView) view).setWalkData(info.getData(), refresh);
                                }else{
                                    ((WalkView) view).showDataError(info.getCode(), info.getMsg());
                                    ToastUtils.show(info.getMsg());
                                }
                            }else{
                                ((WalkView) view).showDataError(-1, AppManager.getInstance().getStrings().getData_error());
                                ToastUtils.show(AppManager.getInstance().getStrings().getData_error());
                            }
                        }
                    }
                }));

    }

    public void receiveReward(final String index, final String ad_id, final String code) {
        if (loading){
            return;
        }
        loading = true;
        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getWalkReceiveRewardUrl());
        // The server keys differ from the parameter names: index is sent as "type" and ad_id as
        // "num".
        params.put("type", index);
        params.put("num", ad_id);
        params.put("code", code);
        addSubscription(ApiRequest.create(context).sendGetTo(ApiEndpoints.getInstance().getWalkReceiveRewardUrl(), new TypeToken<ResultInfo<ReceiveRewardBean>>(){}.getType(), params,getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<ResultInfo<ReceiveRewardBean>>() {

                    @Override
                    public void call(ResultInfo<ReceiveRewardBean> info) {
                        loading = false;
                        if(view != null) {
                            ((WalkView) view).complete();
                            if(info != null){
                                // On success only the reward's settlement template reaches the
                                // view. Failures only show a toast and do not call showDataError.
                                if(info.getCode() == 1 && info.getData() != null){
                                    ((WalkView) view).receiveRewardResult(info.getData().getSettlement_template());
                                }else{
                                    ToastUtils.show(info.getMsg());
                                }
                            }else{
                                ToastUtils.show(AppManager.getInstance().getStrings().getData_error());
                            }
                        }
                    }
                }));

    }
}
