/*
 * Fetches one withdrawal's detail by record id and id type with a GET request, and delivers the
 * result to the view on the main thread. The loading flag from BasePresenter drops repeat calls
 * until a response arrives, and the callback clears it before checking the view. complete() runs
 * first; then a code of 1 passes the data on, while other codes and a null result call resultError
 * and show a toast, using -1 for the null case.
 */
package app.withdraw.presenter;

import app.core.base.BasePresenter;
import app.net.api.ApiRequest;
import app.api.ApiEndpoints;
import app.util.ToastUtils;
import app.core.withdraw.view.WithdrawDetailView;

import com.google.gson.reflect.TypeToken;
import com.io.withdraw.bean.WithdrawalDetailBean;
import com.net.entry.ResultInfo;

import java.lang.reflect.Type;
import java.util.Map;

import reactive.functions.ActionCallback;
import rx.android.schedulers.AndroidSchedulers;

public class WithdrawDetailPresenter extends BasePresenter {


    public void loadWithdrawDetail(String record_id, String id_type) {
        if (loading) {
            return;
        }
        loading = true;
        String endPoint = ApiEndpoints.getInstance().getWithdrawsDetail2Url();
        Map<String, String> params = buildParams(endPoint);
        params.put("record_id", record_id);
        params.put("id_type", id_type);
        // The anonymous TypeToken keeps the full generic type ResultInfo<WithdrawalDetailBean>, so
        // the response can be parsed into it.
        Type type = new TypeToken<ResultInfo<WithdrawalDetailBean>>() {
        }.getType();


        addSubscription(ApiRequest.create(context)
                .sendGetTo(endPoint, type, params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionCallback<ResultInfo<WithdrawalDetailBean>>() {
                    @Override
                    public void call(ResultInfo<WithdrawalDetailBean> result) {
                        loading = false;
                        // loading is already cleared at this point, so a detached view does not
                        // block later calls.
                        if (view == null) {
                            return;
                        }
                        ((WithdrawDetailView) view).complete();
                        if (result != null) {
                            if (result.getCode() == 1) {
                                ((WithdrawDetailView) view).withdrawDetail(result.getData());
                            } else {
                                ((WithdrawDetailView) view).resultError(result.getCode(), result.getMsg());
                                ToastUtils.show(result.getMsg());
                            }
                        } else {
                            ((WithdrawDetailView) view).resultError(-1,"网络请求失败，请稍后再试~");
                            ToastUtils.show("网络请求失败，请稍后再试~");
                        }
                    }
                }));

    }
}
