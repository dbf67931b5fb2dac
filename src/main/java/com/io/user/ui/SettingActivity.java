/*
 * Settings screen that shows the account's phone, WeChat and Alipay binding states, and sends row
 * taps to binding, update-check and cache-clearing flows. The labels are read from UserManager and
 * redrawn in onResume, so values changed while another screen was in front appear on return.
 * WeChat binding runs through bindWeChat: WxLoginManager performs the external authorization, then
 * a lazily created ThirdAuthPresenter binds or logs in. This activity implements ThirdAuthView,
 * whose methods drive the progress dialog and show the result. The waitingForWxAuth flag ties the
 * outgoing authorization to the next onResume, and onDestroy detaches the presenter if one was
 * made.
 */
package com.io.user.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.route.ActivityLauncher;
import app.callback.ResultCallback;
import app.manager.CacheManager;
import app.core.download.manager.DownloadManager;
import app.dialog4.CommonTipsDialog;
import app.dialog4.TipsDialog;
import app.api2.EventTracker;
import app.update.UpdateManager;
import app.ui.dialog.WxBindErrorDialog;
import app.core.user.manager.UserManager;
import app.core.account.manager.WxTokenProvider;
import app.account.presenter.ThirdAuthPresenter;
import app.core.account.view.ThirdAuthView;
import app.util.DimenUtils;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import app.net.http.WxLoginManager;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.splash.bean.UpdataApkInfo;
import com.io.view.widget.CustomTitleView;

import rx.functions.Action1;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener, ThirdAuthView
{

    /**
     * Created on the first bindWeChat call and attached to this activity; it stays null if WeChat
     * binding is never started, which onDestroy checks for.
     */
    public ThirdAuthPresenter wxPresenter;
    /**
     * True from the start of an external WeChat authorization until the next onResume, where it
     * closes the progress dialog that bindWeChat left open.
     */
    public boolean waitingForWxAuth = false;

    /**
     * Starts WeChat authorization and, on success, hands the returned JSON to the presenter. A
     * non-empty authCode binds WeChat to the current phone number, while null or empty performs a
     * third-party auth login with the returned nickname. onClick passes null for an unbound
     * account, and rebindWeChat passes a code obtained from WxTokenProvider.
     */
    public final void bindWeChat(final String authCode)
    {
        //微信授权
        String appId = SharedPrefs.getInstance().getString("bind_wx_appid");
        String appSecret = SharedPrefs.getInstance().getString("bind_wx_appsecret");
        // Stops only when both the app id and the secret are empty; if either one is stored,
        // authorization goes ahead with them.
        if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(appSecret))
        {
            ToastUtils.show("微信配置为空，请联系客服~");
            return;
        }
        // Later taps reuse this presenter, so it is attached to the view only once.
        if (wxPresenter == null)
        {
            wxPresenter = new ThirdAuthPresenter();
            wxPresenter.attachView(this);
        }
        // This flag must be set before login() leaves the app; onResume relies on it to
        // dismiss the dialog shown on the next line.
        waitingForWxAuth = true;
        showProgressDialog("授权中,请稍后...");
        // This callback is the app.net.callback.ResultCallback type, named in full because the
        // imported ResultCallback (used for the update check) is a different type.
        WxLoginManager.getInstance().login(getContext(), appId, appSecret, true, new app.net.callback.ResultCallback()
        {
            @Override
            public void onError(int errorCode, String message)
            {
                // The progress dialog is closed on both outcomes; onResume also closes it when the
                // user comes back from the authorization.
                closeProgressDialog();
                // 98: the user cancelled the authorization
                if (98 == errorCode)
                {
                    if (!isFinishing())
                    {
                        CommonTipsDialog dialog = CommonTipsDialog.create(SettingActivity.this);
                        dialog.setContent("取消微信绑定");
                        dialog.setCancelableFlag(true);
                        dialog.setOutsideCancelable(true);
                        dialog.show();
                    }
                }
                // The message is toasted for every error code, including after the cancel dialog
                // has been shown.
                ToastUtils.show(message);
            }

            @Override
            public void onSuccess(JSONObject object)
            {
                closeProgressDialog();
                if (!TextUtils.isEmpty(authCode))
                {
                    //绑定微信
                    wxPresenter.bindPhone(object, UserManager.getInstance().getPhone(), authCode);
                }
                else
                {
                    // optString yields an empty string when nickname is absent, so the login still
                    // proceeds without a name.
                    wxPresenter.thirdAuthLogin(object, object.optString("nickname"));
                }
            }
        });
    }

    /**
     * Wires the five setting rows to onClick and fills in the version name. The update badge is
     * decided once here from UpdateManager and, unlike the binding labels, is not refreshed in
     * onResume.
     */
    @Override
    public void initViews()
    {
        findViewById(R.id.mine_wx_itemLy).setOnClickListener(this);
        findViewById(R.id.mine_alipay_itemLy).setOnClickListener(this);
        findViewById(R.id.mine_phone_itemLy).setOnClickListener(this);
        findViewById(R.id.mine_version_itemLy).setOnClickListener(this);
        findViewById(R.id.mine_clear_itemLy).setOnClickListener(this);
        CustomTitleView titleView = findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener()
        {
            @Override
            public void onBackClick(View col)
            {
                super.onBackClick(col);
                onBackPressed();
            }
        });
        TextView versionTv = findViewById(R.id.index_version);
        versionTv.setText(DimenUtils.getVersionName());

        if (UpdateManager.getInstance().isUpdateAvailable())
        {
            findViewById(R.id.index_version_tips).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.index_version_tips).setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorView()
    {

    }

    @Override
    public void initData()
    {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Redrawn on every resume so that binding values stored in UserManager while another
        // screen was in front are shown.
        refreshPhoneStatus();
        refreshWxStatus();
        refreshAlipayStatus();
        // Clearing the flag before closing the dialog makes this happen once per authorization,
        // not on every later resume.
        if (waitingForWxAuth)
        {
            waitingForWxAuth = false;
            closeProgressDialog();
        }
    }

    public final void refreshAlipayStatus()
    {
        TextView bindAlipayTv = findViewById(R.id.user_alipay_status);
        // Only the string "1" counts as bound; null or any other value shows the unbound label.
        if ("1".equals(UserManager.getInstance().getAlipayStatus()))
        {
            bindAlipayTv.setText("已绑定");
        }
        else
        {
            bindAlipayTv.setText("未绑定");
        }
    }

    public final void refreshPhoneStatus()
    {
        TextView bindTelTv = findViewById(R.id.user_phone_status);
        // A stored phone number is shown through DimenUtils.formatPhone; an empty or null phone
        // shows the unbound label.
        if (TextUtils.isEmpty(UserManager.getInstance().getPhone()))
        {
            bindTelTv.setText("未绑定");
        }
        else
        {
            bindTelTv.setText(DimenUtils.formatPhone(UserManager.getInstance().getPhone()));
        }
    }

    public final void refreshWxStatus()
    {
        TextView bindWxTv = findViewById(R.id.user_wx_status);
        // Status "0" shows unbound and "2" shows that binding is needed again; any other value,
        // including null, shows the WeChat nickname. onClick branches on the same two values.
        if ("0".equals(UserManager.getInstance().getWxStatus()))
        {
            bindWxTv.setText("未绑定");
        }
        else if ("2".equals(UserManager.getInstance().getWxStatus()))
        {
            bindWxTv.setText("需绑定");
        }
        else
        {
            bindWxTv.setText(UserManager.getInstance().getWxNickname());
        }
    }

    /**
     * Only the WeChat label is redrawn after success; the phone and Alipay labels wait for the
     * next onResume.
     */
    @Override
    public void authSuccess(String message)
    {
        ToastUtils.show("微信绑定成功");
        refreshWxStatus();
    }

    @Override
    public void authFailed(int code, String message)
    {
        // Codes 1119 and 1120 each get a dialog that cannot be closed by back or an outside tap,
        // 1119 a plain tips dialog and 1120 a WxBindErrorDialog; every other code is only toasted.
        if (1119 == code)
        {
            // The dialog is skipped while the activity is finishing, because its window is going
            // away.
            if (!isFinishing())
            {
                CommonTipsDialog dialog = CommonTipsDialog.create(SettingActivity.this);
                dialog.setContent(message);
                dialog.setCancelableFlag(false);
                dialog.setOutsideCancelable(false);
                dialog.show();
            }
        }
        else if (1120 == code)
        {
            if (!isFinishing())
            {
                WxBindErrorDialog dialog = WxBindErrorDialog.create(SettingActivity.this);
                dialog.showTips(message);
                dialog.cancelable(false);
                dialog.canceledOnTouchOutside(false);
                dialog.show();
            }
        }
        else
        {
            ToastUtils.show(message);
        }
    }

    /**
     * Closes whichever progress dialog is showing, whether it was opened by bindWeChat or by
     * showBinding.
     */
    @Override
    public void complete()
    {
        closeProgressDialog();
    }

    @Override
    public void showBinding()
    {
        showProgressDialog("正在绑定微信...");
    }

    /**
     * Handles WeChat status "2". Without a phone number the user is sent to BindPhoneActivity
     * first; otherwise a dialog that cannot be cancelled asks to rebind, and its submit button
     * requests a WeChat code and passes it to bindWeChat.
     */
    public final void rebindWeChat()
    {
        if (TextUtils.isEmpty(UserManager.getInstance().getPhone()))
        {
            ToastUtils.show("请先绑定手机号");
            BindPhoneActivity.startBindPhoneActivity();
        }
        else
        {
            if (!isFinishing())
            {
                TipsDialog dialog = TipsDialog.create(SettingActivity.this);
                dialog.setTitleAndButtons("微信绑定","立即绑定",  "");
                dialog.setMessage("您当前账号信息需重新绑定微信");
                dialog.setCallback(new TipsDialog.TipsCallback()
                {
                    @Override
                    public void onSubmit()
                    {
                        super.onSubmit();
                        WxTokenProvider.getInstance().requestCode().subscribe(new Action1<String>()
                        {
                            @Override
                            public void call(String code)
                            {
                                // An empty code is dropped without a message, so nothing further
                                // happens.
                                if (!TextUtils.isEmpty(code))
                                {
                                    bindWeChat(code);
                                }
                            }
                        });
                    }
                });
                dialog.setCancelableFlag(false);
                dialog.setOutsideCancelable(false);
                dialog.show();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The WeChat row acts only for status "0" (fresh bind) or "2" (rebind); for any other
            // status a tap does nothing.
            case R.id.mine_wx_itemLy:
                if ("0".equals(UserManager.getInstance().getWxStatus()))
                {
                    bindWeChat(null);
                }
                else if ("2".equals(UserManager.getInstance().getWxStatus()))
                {
                    rebindWeChat();
                }
                break;
            case R.id.mine_alipay_itemLy:
                // The Alipay row opens BindAlipayActivity only while the account is not yet bound;
                // a bound account's tap does nothing.
                if (!"1".equals(UserManager.getInstance().getAlipayStatus()))
                {
                    ActivityLauncher.startActivity(BindAlipayActivity.class.getName());
                }
                break;
            case R.id.mine_phone_itemLy:
                if (TextUtils.isEmpty(UserManager.getInstance().getPhone()))
                {
                    //未绑定
                    BindPhoneActivity.startBindPhoneActivity();
                }
                else
                {
                    //修改手机号
                    ActivityLauncher.startActivity(ModifyPhoneConfirmActivity.class.getName());
                }
                break;
            case R.id.mine_version_itemLy:
                showProgressDialog("检测更新中...");
                // The progress dialog opened just above is closed in both callbacks.
                EventTracker.requestUpdate(1, new ResultCallback()
                {
                    @Override
                    public void onError(int status, String message)
                    {
                        closeProgressDialog();
                        ToastUtils.show(message);
                    }

                    @Override
                    public void onSuccess(Object object)
                    {
                        closeProgressDialog();
                        // A success without an UpdataApkInfo payload, null included, is reported
                        // to the user as a failed request.
                        if (null == object || !(object instanceof UpdataApkInfo))
                        {
                            ToastUtils.show("请求失败，请稍后重试");
                            return;
                        }
                        UpdataApkInfo info = (UpdataApkInfo)object;
                        UpdateManager.getInstance().checkUpdate(info, true);
                    }
                });
                break;
            case R.id.mine_clear_itemLy:
                //清理缓存
                DownloadManager.getInstance().clearCache();
                CacheManager.getInstance().clear();
                // The success toast is shown without checking the result of either clear call.
                ToastUtils.show("清理成功");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The presenter exists only if bindWeChat ran, hence the null check.
        if (wxPresenter != null)
        {
            wxPresenter.detachView();
        }
    }
}
