/*
 * Fetches paged invite records for the InviteRecordView and reports apprentice status changes to
 * the server. loadInviteRecords returns at once while the inherited loading flag is set. Otherwise
 * it sends the page number, the activation id and a URL-encoded search key. On the main thread it
 * clears loading, calls complete(), and then delivers either the parsed InviteRecordBean or an
 * error code and message. updateApprenticeStatus has no such guard and does not touch loading.
 * Both register their requests through addSubscription.
 */
package invite.presenter;

import android.text.TextUtils;

import app.core.base.BasePresenter;
import app.net.api.ApiRequest;
import app.api.ApiEndpoints;
import app.util.ToastUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.io.invite.bean.InviteRecordBean;
import com.io.splash.manager.AppManager;
import com.net.entry.ResultInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import invite.view.InviteRecordView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class InviteRecordPresenter extends BasePresenter {

    /**
     * page is sent as its decimal string, for example 2 becomes "2"; activity_id goes under the
     * key "activation".
     */
    public void loadInviteRecords(int page, String searchKey, String activity_id) {
        if (loading) {
            return;
        }
        loading = true;

        Map<String, String> postParam = buildParams(ApiEndpoints.getInstance().getShareApprenticeDetailedUrl());
        postParam.put("page", String.valueOf(page));
        postParam.put("activation", activity_id);
        // A null or empty search key is sent as an empty string, so the search_key entry is always
        // present.
        if(TextUtils.isEmpty(searchKey)) {
            postParam.put("search_key", "");
        }else{
            try {
                // URLEncoder uses form encoding, so for example "a b" is sent as "a+b" and
                // non-ASCII characters become %XX UTF-8 byte sequences.
                postParam.put("search_key", URLEncoder.encode(searchKey, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform supports UTF-8, so this branch is not expected to run; if it
                // does, the raw key is sent.
                postParam.put("search_key", searchKey);
                e.printStackTrace();
            }
        }

        addSubscription(
                ApiRequest.create(context)
                        .sendGetTo(
                                ApiEndpoints.getInstance().getShareApprenticeDetailedUrl(),
                                new TypeToken<ResultInfo<InviteRecordBean>>() {
                                }.getType(),
                                postParam,
                                getHeaders())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ResultInfo<InviteRecordBean>>() {
                            @Override
                            public void call(ResultInfo<InviteRecordBean> result) {
                                loading = false;
                                if (view != null) {
                                    ((InviteRecordView) view).complete();
                                    if (result != null) {
                                        // Success needs code 1 and non-null data. Otherwise
                                        // showError gets the server code, or -1 with the generic
                                        // data-error text when the result is null, and the same
                                        // text is toasted.
                                        if (result.getCode() == 1 && result.getData() != null) {
                                            ((InviteRecordView) view).setRewardData(result.getData());
                                        } else {
                                            ((InviteRecordView) view).showError(result.getCode(), result.getMsg());
                                            ToastUtils.show(result.getMsg());
                                        }
                                    } else {
                                        ((InviteRecordView) view).showError(-1, AppManager.getInstance().getStrings().getData_error());
                                        ToastUtils.show(AppManager.getInstance().getStrings().getData_error());
                                    }
                                }
                            }
                        }));
    }

    /**
     * Has no loading check and does not set loading, so it can run while loadInviteRecords is
     * pending and never blocks it.
     */
    public void updateApprenticeStatus(String apprentice_id, String status) {
        Map<String, String> postParam = buildParams(ApiEndpoints.getInstance().getReportMentorExpertButStatusUrl());
        postParam.put("apprentice_id", apprentice_id);
        postParam.put("status", status);

        addSubscription(
                ApiRequest.create(context)
                        .sendGetTo(
                                ApiEndpoints.getInstance().getReportMentorExpertButStatusUrl(),
                                new TypeToken<ResultInfo<JsonObject>>() {
                                }.getType(),
                                postParam,
                                getHeaders())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ResultInfo<JsonObject>>() {
                            @Override
                            public void call(ResultInfo<JsonObject> result) {
                                // The response is ignored.
                            }
                        }));
    }
}
