/*
 * Lists ranking rewards for one activity and turns each row tap into either a customer-service
 * dialog or a CPA info request through CplTaskPresenter. The activity id, the initial list and the
 * CplRewardCallback come only from the three-argument constructor. initViews builds the adapter
 * from that list, and setRewardList later swaps in new data. Presenter results return through the
 * CplTaskCallback methods, which hide the loading indicator and notify the callback. After a CPA
 * info result, they also show either the callback's customer-service dialog or a built-in
 * submission dialog.
 */
package com.io.cpl.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.cpl.contract.CplTaskCallback;
import core.frame.cpl.adapter.RewardTopAdapter;
import core.frame.cpl.callback.CplRewardCallback;
import app.cpl.presenter.CplTaskPresenter;
import app.cpl.dialog.CplCustomServiceDialog;
import app.util.ToastUtils;
import app.dialog4.ContentDialog;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseFragment;
import com.io.cpa.bean.CPAResult;
import com.io.cpl.bean.CplCustomService;
import com.io.cpl.bean.CplReceiveInfo;
import com.io.cpl.bean.CplRewardTopInfo;
import com.io.cpl.bean.CplTopInfo;
import com.io.cpl.bean.CplWeekInfo;
import com.io.splash.manager.AppManager;
import com.io.view.layout.DataLoadingView;
import com.io.view.widget.LinearLayoutManagerWithScrollTop;

import java.util.List;

@SuppressLint("ValidFragment") public class CplActivityRewardFragment
    extends BaseFragment<CplTaskPresenter> implements CplTaskCallback {

  /**
   * Passed unchanged to requestCpaInfo as the parent activity id. It is null when the no-argument
   * constructor was used.
   */
  private String activityId;
  private RewardTopAdapter adapter;
  private List<CplRewardTopInfo> rewardTopList;
  /**
   * Supplies customer-service details and receives update and onReceive notifications. Every use
   * checks it for null first.
   */
  private CplRewardCallback callback;

  public CplActivityRewardFragment() {
  }

  public CplActivityRewardFragment(String activityId, List<CplRewardTopInfo> rewardTopList,
      CplRewardCallback callback) {
    this.activityId = activityId;
    this.rewardTopList = rewardTopList;
    this.callback = callback;
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_cpl_act_reward;
  }

  @Override public void initViews() {
    RecyclerView recyclerView = findView(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManagerWithScrollTop(getContext(), RecyclerView.VERTICAL, false));
    recyclerView.setHasFixedSize(true);

    adapter = new RewardTopAdapter(rewardTopList);
    adapter.setOnItemClickListener(new RewardTopAdapter.OnItemClickListener() {
      // Status "1" opens the customer-service dialog only when the callback supplies details, and
      // otherwise does nothing. Any other status sends the parent id, the row's own activity id
      // and its position to the presenter.
      @Override public void onItemClick(CplTopInfo topInfo, int index) {
        if (null != topInfo) {
          if ("1".equals(topInfo.getStatus())) {
            if (null != callback && callback.getKeFu() != null) {
              CplCustomService customService = callback.getKeFu();
              CplCustomServiceDialog.create(getActivity())
                  .update(customService.getTitle(), customService.getRemark(), customService.getCode())
                  .show();
            }
          } else if (null != presenter) {
            presenter.requestCpaInfo(activityId, topInfo.getActivity_id(), index);
          }
        }
      }
    });

    DataLoadingView emptyView = new DataLoadingView(getContext());
    emptyView.setEmptyText("暂无榜单数据");
    adapter.setEmptyView(emptyView);
    adapter.setUpFetchEnable(true);
    recyclerView.setAdapter(adapter);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The presenter is created here rather than in initViews, so the click handler checks it for
    // null and drops taps that arrive before it exists.
    presenter = new CplTaskPresenter();
    presenter.attachView(this);
  }

  /**
   * Before initViews has built the adapter, the new list is ignored. This method never updates the
   * rewardTopList field.
   */
  public void setRewardList(List<CplRewardTopInfo> rewardTopList) {
    if (null != adapter) {
      adapter.setNewData(rewardTopList);
    }
  }

  @Override public void showLoadingView() {
    showLoading("领取中,请稍后...");
  }

  @Override public void complete() {
  }

  @Override public void showErrorView() {
  }

  @Override public void showError(int code, String msg) {
    hideLoading();
    ToastUtils.show(msg);
  }

  /**
   * Reports to the callback with type 2, where the recharge fragment uses type 1.
   */
  @Override public void onReceiveSuccess(CplReceiveInfo response, int index, boolean manualAuth) {
    hideLoading();
    if (null != callback) {
      callback.onReceive(2, response, manualAuth);
    }
  }

  @Override public void onWeekInfo(CplWeekInfo response) {
  }

  /**
   * The callback is told to update before any dialog is built, so the host refreshes even when the
   * activity is finishing and no dialog is shown.
   */
  @Override public void onCpaInfo(CPAResult cpaResult, int index) {
    hideLoading();
    if (null != callback) {
      callback.update();
    }
    if (null != getActivity() && !getActivity().isFinishing()) {
      // Customer-service details from the callback take priority; the success dialog below appears
      // only when none are available.
      if (null != callback && callback.getKeFu() != null) {
        CplCustomService customService = callback.getKeFu();
        CplCustomServiceDialog.create(getActivity())
            .update(customService.getTitle(), customService.getRemark(), customService.getCode())
            .show();
      } else {
        ContentDialog dialog = ContentDialog.create(getActivity());
        View dialogRoot = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cpl_post_success, null);

        TextView titleView = dialogRoot.findViewById(R.id.task_title);
        titleView.setText("提交成功");
        final String defaultMsg = "当前冲榜奖励领取申请已经提交，我们将尽快审核。";
        if (null != cpaResult) {
          TextView messageView = dialogRoot.findViewById(R.id.task_desp);
          // An empty or null msg_txt falls back to the default text, which is the same text used
          // when cpaResult itself is null.
          messageView.setText(!TextUtils.isEmpty(cpaResult.getMsg_txt()) ? cpaResult.getMsg_txt() : defaultMsg);
        } else {
          TextView messageView = dialogRoot.findViewById(R.id.task_desp);
          messageView.setText("当前冲榜奖励领取申请已经提交，我们将尽快审核。");
        }

        View serviceView = dialogRoot.findViewById(R.id.btn_service);
        serviceView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            AppManager.getInstance().openCustomerService(getActivity(), 8);
          }
        });

        TextView submitView = dialogRoot.findViewById(R.id.btn_close);
        submitView.setText("知道了");
        submitView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            dialog.dismiss();
          }
        });
        dialog.setContent(dialogRoot);
        dialog.show();
      }
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }
}
