/*
 * Loads withdrawal records 20 per page for one withdraw type and gives the view a list with a
 * header item inserted before each new group. lastGroup carries the last group name across pages,
 * so a group split over two pages gets only one header; it is reset when page 1 returns records. A
 * code-1 reply with a non-empty list also passes manual_audit and upgrade_intercept to the view.
 * An empty or missing list calls showListsEmpty on any page, and error codes and null results show
 * a toast and call showListsError.
 */
package app.withdraw.presenter;

import app.core.base.BasePresenter;
import app.net.api.ApiRequest;
import app.api.ApiEndpoints;
import app.util.ToastUtils;
import app.core.withdraw.view.WithdrawRecordView;

import com.google.gson.reflect.TypeToken;
import com.io.withdraw.bean.WithdrawalRecordBean;
import com.net.entry.ResultInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import reactive.functions.ActionCallback;
import rx.android.schedulers.AndroidSchedulers;

public class WithdrawRecordPresenter extends BasePresenter {

    /**
     * Headers come out right only when pages arrive in order. The loading flag keeps one request
     * in flight at a time.
     */
    public String lastGroup = "";

    public void loadRecords(int page, int withdraw_type) {
        if (loading) {
            return;
        }
        loading = true;
        String endPoint = ApiEndpoints.getInstance().getWithdrawsRecordUrl();
        Map<String, String> params = buildParams(endPoint);
        params.put("page", String.valueOf(page));
        params.put("page_size", "20");
        params.put("type", String.valueOf(withdraw_type));
        Type type = new TypeToken<ResultInfo<WithdrawalRecordBean>>() {
        }.getType();


        addSubscription(ApiRequest.create(context)
                .sendGetTo(endPoint, type, params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionCallback<ResultInfo<WithdrawalRecordBean>>() {
                    @Override
                    public void call(ResultInfo<WithdrawalRecordBean> result) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        if (result != null) {
                            if (result.getCode() == 1) {
                                if (result.getData() != null && result.getData().getList() != null
                                        && result.getData().getList().size() > 0) {

                                    // Reset before addGroupHeaders runs, so page 1 always starts
                                    // with a header.
                                    if (page == 1) {
                                        lastGroup = "";
                                    }
                                    ((WithdrawRecordView) view).setManualAudit(result.getData().getManual_audit());
                                    ((WithdrawRecordView) view).showRecordLists(addGroupHeaders(result.getData().getList()), result.getData().getUpgrade_intercept());

                                } else {
                                    ((WithdrawRecordView) view).showListsEmpty();
                                }
                            } else {
                                ToastUtils.show(result.getMsg());
                                ((WithdrawRecordView) view).showListsError(result.getCode(), result.getMsg());
                            }
                        } else {
                            ((WithdrawRecordView) view).showListsError(-1,"网络请求失败，请稍后再试~");
                            ToastUtils.show("网络请求失败，请稍后再试~");
                        }
                    }
                }));


    }

    /**
     * Example: with lastGroup "" and records in groups A, A, B, the result is header A, A1, A2,
     * header B, B1, and lastGroup ends as "B". A next page starting with B then gets no new
     * header.
     */
    public final List<WithdrawalRecordBean.ListBean> addGroupHeaders(List<WithdrawalRecordBean.ListBean> list) {
        List<WithdrawalRecordBean.ListBean> groupList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            WithdrawalRecordBean.ListBean listBean = list.get(i);
            // Trace: if a record's group is null, "".equals(null) is false, so lastGroup becomes
            // null after its header. From then on no headers are added until page 1 resets
            // lastGroup.
            if (lastGroup != null && !lastGroup.equals(listBean.getGroup())) {
                lastGroup = listBean.getGroup();
                // The header is a ListBean built from true and the group name, placed just before
                // the first record of that group.
                groupList.add(new WithdrawalRecordBean.ListBean(true, lastGroup));
            }
            groupList.add(listBean);
        }

        return groupList;
    }
}
