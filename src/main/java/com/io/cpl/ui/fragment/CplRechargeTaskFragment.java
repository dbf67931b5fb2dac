/*
 * Lists recharge reward tiers for one CPL activity and decides, for each tapped row, whether to
 * request the reward, report why it cannot be claimed yet, or first link a WeChat payout account.
 * Reward requests go through CplTaskPresenter. WeChat login goes through WxLoginManager, then
 * ThirdAuthPresenter. Results come back through the CplTaskCallback and ThirdAuthView methods,
 * which hide the loading indicator and notify the host's CplRewardCallback. The first row of each
 * list passed through attachFirstRechargeTask is tagged with the activity's first-recharge task,
 * and only a tagged row can enter the WeChat path.
 */
package com.io.cpl.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.core.download.manager.ApkInstaller;
import app.cpl.contract.CplTaskCallback;
import core.frame.cpl.adapter.RechargeTaskAdapter;
import core.frame.cpl.callback.CplRewardCallback;
import app.cpl.presenter.CplTaskPresenter;
import app.ui.dialog.WxBindErrorDialog;
import app.core.user.manager.UserManager;
import app.core.account.manager.WxTokenProvider;
import app.account.presenter.ThirdAuthPresenter;
import app.core.account.view.ThirdAuthView;
import app.util.ToastUtils;
import app.net.callback.ResultCallback;
import app.net.http.WxLoginManager;
import app.dialog4.CommonTipsDialog;
import app.dialog4.ContentDialog;
import app.dialog4.TipsDialog;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseFragment;
import com.io.cpa.bean.CPAResult;
import com.io.cpl.bean.CplReceiveInfo;
import com.io.cpl.bean.CplTaskRewardItem;
import com.io.cpl.bean.CplWeekInfo;
import com.io.cpl.bean.FirstRechargeTask;
import com.io.cpl.bean.WxPlatform;
import com.io.cpl.ui.activity.CplTaskDetailActivity;
import com.io.user.ui.BindPhoneActivity;
import com.io.view.layout.DataLoadingView;
import com.io.view.widget.LinearLayoutManagerWithScrollTop;

import rx.functions.Action1;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment") public class CplRechargeTaskFragment
    extends BaseFragment<CplTaskPresenter> implements CplTaskCallback, ThirdAuthView {

  private RechargeTaskAdapter adapter;
  private List<CplTaskRewardItem> rewardItems;
  private ThirdAuthPresenter authPresenter;
  private CplRewardCallback callback;
  private String activityId;
  private String packageName;
  /**
   * Sent unchanged with every reward request.
   */
  private String cardType;
  /**
   * Filled by bindWxAccount and read later by authWithToken, which runs only after an asynchronous
   * token request.
   */
  private String appId;
  private String appSecret;
  /**
   * Set before each WeChat login and cleared in onResume, which then hides the loading indicator.
   * This removes a login spinner when the fragment resumes, even if neither login callback has
   * fired.
   */
  private boolean waitingAuth = false;

  public CplRechargeTaskFragment() {
  }

  public CplRechargeTaskFragment(String activityId,  List<CplTaskRewardItem> rewardItems,
      CplRewardCallback callback, String packageName, String cardType) {
    this.activityId = activityId;
    this.rewardItems = rewardItems;
    this.callback = callback;
    this.packageName = packageName;
    this.cardType = cardType;
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_cpl_task_reward;
  }

  @Override public void initViews() {
    RecyclerView recyclerView = findView(R.id.recycler_view);
    Context context = getContext();
    recyclerView.setLayoutManager(new LinearLayoutManagerWithScrollTop(context, RecyclerView.VERTICAL, false));
    recyclerView.setHasFixedSize(true);

    // attachFirstRechargeTask changes the first element in place, so the adapter receives the
    // tagged item through the same list reference.
    List<CplTaskRewardItem> rewardList = rewardItems;
    attachFirstRechargeTask(rewardList);
    adapter = new RechargeTaskAdapter(rewardList);

    context = getContext();
    DataLoadingView emptyView = new DataLoadingView(context);
    emptyView.setEmptyText("暂无充值奖励数据");
    adapter.setEmptyView(emptyView);
    adapter.setUpFetchEnable(true);
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new RechargeTaskAdapter.OnItemClickListener() {
      @Override public void onItemClick(CplTaskRewardItem content, int index) {
        // Taps are ignored until onViewCreated has created the presenter. Status "2" is ignored,
        // and status "3" opens the host's QQ dialog only when the host is CplTaskDetailActivity.
        if (null != presenter) {
          if ("2".equals(content.getStatus())) {
            return;
          } else if ("3".equals(content.getStatus())) {
            if (getActivity() instanceof CplTaskDetailActivity) {
              ((CplTaskDetailActivity) getActivity()).showQQDialog();
            }
            return;
          }

          // Only a type-1 row with a non-empty wx_payment takes the WeChat path. Status "1" with
          // wx_payment "1" requests the reward with manualAuth true. Status "1" with wx_payment
          // "0" goes to handleWxPlatform. Any other status goes to handleReceive, as it does for
          // ordinary rows.
          if (1 == content.getItemType() && hasWxPaymentBinding(content)) {
            final String wx_payment = content.getBind_first_recharge_task().getBind_payment().getWx_payment();
            if ("1".equals(content.getStatus())) {
              if ("1".equals(wx_payment)) {
                receiveReward(content, index, true);
              } else {
                handleWxPlatform(content.getBind_first_recharge_task().getBind_payment());
              }
            } else {
              handleReceive(content, index);
            }
          } else {
            if ("1".equals(content.getStatus())) {
              receiveReward(content, index, false);
            } else {
              handleReceive(content, index);
            }
          }
        }
      }
    });
  }

  /**
   * Reached only with a non-empty wx_payment other than "1". The value "0" shows a bind dialog
   * that back presses and outside taps cannot dismiss, and its button starts authorizeWx. Any
   * other value goes to bindWxAccount instead.
   */
  private void handleWxPlatform(final WxPlatform platform) {
    if ("0".equals(platform.getWx_payment())) {
      View signRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sign_bindwx, null);
      TextView bindWxText = signRoot.findViewById(R.id.bind_wx_text);
      bindWxText.setText("请先绑定您的微信提现账号");
      TextView submitView = signRoot.findViewById(R.id.btn_submit);
      submitView.setText("绑定微信,立即到账");

      final ContentDialog dialog = ContentDialog.create(getActivity());

      submitView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          dialog.dismiss();
          authorizeWx(platform);
        }
      });
      signRoot.findViewById(R.id.icon_close).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          dialog.dismiss();
        }
      });

      dialog.setContent(signRoot);
      dialog.setCancelableFlag(false);
      dialog.setOutsideCancelable(false);
      dialog.show();
    } else {
      bindWxAccount(platform);
    }
  }

  /**
   * Logs in to WeChat with the platform's app id and secret, then passes the login JSON and its
   * nickname field to thirdAuthLogin. authPresenter is attached to this fragment as its
   * ThirdAuthView.
   */
  private void authorizeWx(WxPlatform platform) {
    waitingAuth = true;
    showLoading("授权中,请稍后...");
    WxLoginManager.getInstance()
        .login(getContext(), platform.getAppid(), platform.getAppsecret(), true, new ResultCallback() {
          @Override public void onError(int code, String error) {
            hideLoading();
            // Error code 98 also shows the wx_cancel tips dialog while the activity is still
            // alive; every error is toasted.
            if (98 == code && !isActivityFinishing()) {
              CommonTipsDialog dialog = CommonTipsDialog.create(getActivity());
              dialog.setContent(getResources().getString(R.string.wx_cancel));
              dialog.setCancelableFlag(true);
              dialog.setOutsideCancelable(true);
              dialog.show();
            }
            ToastUtils.show(error);
          }

          @Override public void onSuccess(JSONObject response) {
            hideLoading();
            if (authPresenter != null) {
              authPresenter.thirdAuthLogin(response, response.optString("nickname"));
            }
          }
        });
  }

  /**
   * With a callback present, no request is made; the callback only gets a message that depends on
   * whether packageName is installed. Without a callback, the reward is requested directly with
   * manualAuth false.
   */
  private void handleReceive(CplTaskRewardItem rewardItem, int itemIndex) {
    if (null != callback) {
      if (ApkInstaller.getInstance().isInstalled(getContext(), packageName)) {
        callback.onReceiveError("请先根据任务要求完成任务");
      } else {
        callback.onReceiveError("请先下载安装");
      }
    } else {
      receiveReward(rewardItem, itemIndex, false);
    }
  }

  /**
   * Does nothing without a presenter or item. The row index and manualAuth flag are sent with the
   * request, along with the activity id and card type.
   */
  private void receiveReward(CplTaskRewardItem rewardItem, int itemIndex, boolean manualAuth) {
    if (null != presenter && null != rewardItem) {
      presenter.requestReceiveReward(activityId, rewardItem.getTask_id(), rewardItem.getLevel(),
          cardType, rewardItem.getCard_reward_money(), itemIndex, manualAuth);
    }
  }

  /**
   * Requires a callback whose CPL details carry a first-recharge task, and a non-empty list. For
   * example, in a three-item list only item 0 is set to type 1 and given the task, while items 1
   * and 2 keep their values. A null or empty list is returned untouched.
   */
  private List<CplTaskRewardItem> attachFirstRechargeTask(List<CplTaskRewardItem> rewardList) {
    if (null != callback && callback.getCplDetails() != null
        && callback.getCplDetails().getBind_first_recharge_task() != null
        && rewardList != null
        && rewardList.size() > 0) {
      FirstRechargeTask task = callback.getCplDetails().getBind_first_recharge_task();
      CplTaskRewardItem firstRechargeTask = rewardList.get(0);
      firstRechargeTask.setItemType(1);
      firstRechargeTask.setBind_first_recharge_task(task);
    }
    return rewardList;
  }

  /**
   * An empty wx_payment counts as unbound, as does a missing task or payment object.
   */
  private boolean hasWxPaymentBinding(CplTaskRewardItem taskItem) {
    FirstRechargeTask bindFirstRechargeTask = taskItem.getBind_first_recharge_task();
    boolean isBindWxPayment = bindFirstRechargeTask != null
        && bindFirstRechargeTask.getBind_payment() != null
        && !TextUtils.isEmpty(bindFirstRechargeTask.getBind_payment().getWx_payment());
    return isBindWxPayment;
  }

  /**
   * Both presenters are created here, after the views exist. The null checks elsewhere cover calls
   * made before this point.
   */
  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    presenter = new CplTaskPresenter();
    presenter.attachView(this);
    authPresenter = new ThirdAuthPresenter();
    authPresenter.attachView(this);
  }

  /**
   * The new list is tagged again so that its first row also carries the first-recharge task.
   * Before initViews, the list is ignored.
   */
  public void setRewardList(List<CplTaskRewardItem> rewardItems) {
    if (null != adapter) {
      attachFirstRechargeTask(rewardItems);
      adapter.setNewData(rewardItems);
    }
  }

  @Override public void onWeekInfo(CplWeekInfo response) {
  }

  @Override public void showLoadingView() {
    showLoading("领取中,请稍后...");
  }

  @Override public void complete() {
  }

  @Override public void showErrorView() {
  }

  /**
   * Code 12301 asks the host to update instead of passing the message to onReceiveError. The
   * message is toasted in both cases.
   */
  @Override public void showError(int code, String msg) {
    hideLoading();
    ToastUtils.show(msg);
    if (null != callback) {
      if (12301 == code) {
        callback.update();
      } else {
        callback.onReceiveError(msg);
      }
    }
  }

  @Override public void onReceiveSuccess(CplReceiveInfo response, int itemIndex, boolean manualAuth) {
    hideLoading();
    if (null != callback) {
      // Reports with type 1, where the ranking fragment uses type 2.
      callback.onReceive(1, response, manualAuth);
    }
  }

  @Override public void onCpaInfo(CPAResult cpaResult, int index) {
  }

  @Override public void showBinding() {
    showLoading("绑定中,请稍后...");
  }

  /**
   * Codes 1119 and 1120 show a non-cancelable dialog with the error text, which is skipped when
   * the activity is finishing. Any other code only toasts the error.
   */
  @Override public void authFailed(int code, String error) {
    hideLoading();
    if (1119 == code) {
      if (!isActivityFinishing()) {
        CommonTipsDialog dialog = CommonTipsDialog.create(getActivity());
        dialog.setContent(error);
        dialog.setCancelableFlag(false);
        dialog.setOutsideCancelable(false);
        dialog.show();
      }
    } else if (1120 == code) {
      if (!isActivityFinishing()) {
        WxBindErrorDialog dialog = WxBindErrorDialog.create(getActivity());
        dialog.showTips(error);
        dialog.cancelable(false);
        dialog.canceledOnTouchOutside(false);
        dialog.show();
      }
    } else {
      ToastUtils.show(error);
    }
  }

  /**
   * No reward is requested here; the callback's update is the only follow-up.
   */
  @Override public void authSuccess(String response) {
    hideLoading();
    ToastUtils.show("微信绑定成功,请等待界面刷新完成领取奖励！");
    if (null != callback) {
      callback.update();
    }
  }

  @Override public void onResume() {
    super.onResume();
    if (waitingAuth) {
      waitingAuth = false;
      hideLoading();
    }
  }

  /**
   * The app id and secret are saved before the phone check so that authWithToken can use them
   * later. Without a bound phone, the user is sent to BindPhoneActivity and no dialog appears.
   * Otherwise the dialog's submit button requests a code from WxTokenProvider and continues only
   * if the token is non-empty.
   */
  private void bindWxAccount(final WxPlatform platform) {
    appId = platform.getAppid();
    appSecret = platform.getAppsecret();
    if (TextUtils.isEmpty(UserManager.getInstance().getPhone())) {
      ToastUtils.show("请先绑定手机号");
      BindPhoneActivity.startBindPhoneActivity();
      return;
    }
    TipsDialog dialog = TipsDialog.create(getActivity());
    dialog.setTitleAndButtons("微信绑定", "立即绑定", "");
    dialog.setMessage("您当前账号信息需重新绑定微信");
    dialog.setCallback(new TipsDialog.TipsCallback() {
      @Override public void onSubmit() {
        super.onSubmit();
        WxTokenProvider.getInstance().requestCode().subscribe(new Action1<String>() {
          @Override public void call(String token) {
            if (!TextUtils.isEmpty(token)) {
              authWithToken(token);
            }
          }
        });
      }
    });
    dialog.setCancelableFlag(false);
    dialog.setOutsideCancelable(false);
    dialog.show();
  }

  /**
   * Repeats the WeChat login with the saved app id and secret. On success it calls bindPhone with
   * the login JSON, the user's phone and the token, instead of thirdAuthLogin.
   */
  private void authWithToken(final String token) {
    waitingAuth = true;
    showLoading("授权中,请稍后...");
    WxLoginManager.getInstance().login(getActivity(), appId, appSecret, true, new ResultCallback() {
      @Override public void onError(int code, String error) {
        hideLoading();
        if (98 == code && !isActivityFinishing()) {
          CommonTipsDialog dialog = CommonTipsDialog.create(getActivity());
          dialog.setContent(getResources().getString(R.string.wx_cancel));
          dialog.setCancelableFlag(true);
          dialog.setOutsideCancelable(true);
          dialog.show();
        }
        ToastUtils.show(error);
      }

      @Override public void onSuccess(JSONObject response) {
        hideLoading();
        if (authPresenter != null) {
          authPresenter.bindPhone(response, UserManager.getInstance().getPhone(), token);
        }
      }
    });
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // authPresenter is null if onViewCreated never ran, hence the check.
    if (authPresenter != null) {
      authPresenter.detachView();
    }
  }
}
