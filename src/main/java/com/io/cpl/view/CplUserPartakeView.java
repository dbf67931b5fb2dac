/*
 * setCplId stores the id, marks the guide as pending and calls refresh. refresh cancels any
 * earlier request and sends a GET whose reply reaches onLoaded on the main thread. onLoaded
 * updates bound only when data arrived, then rebinds the text. If an earlier load has completed
 * and bound has just turned from false to true, it calls onRefresh. Once per setCplId, when a
 * listener is present, it reports the window rectangle of the account text through onShowGuide.
 * setTips rebinds without data, and detaching cancels the request that is in flight.
 */
package com.io.cpl.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.core.common.settings.SettingsManager;
import app.core.cpl.callback.CplUserTakeListener;
import app.core.user.manager.UserManager;
import app.net.api.ApiParams;
import app.net.api.ApiRequest;

import com.adjust.prosperous.approximation.R;
import com.google.gson.reflect.TypeToken;
import com.io.cpl.bean.CplAccount;
import com.io.cpl.bean.CplUserPattakeData;
import com.net.entry.ResultInfo;

import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The user's game account for this CPL task (cpl/getUserInfo): the bound account, or how to
 * register one. A change of the binding asks the page to reload; after the load that setCplId
 * starts, the page is told where to show its newbie guide.
 */
public class CplUserPartakeView extends LinearLayout {

    private CplUserTakeListener listener;
    private String cplId;
    private String tips;
    private String registerTips;
    private String needPhoneTxt;
    /**
     * Changed only by a load that returned data, so failed loads keep the previous value.
     */
    private boolean bound;
    /**
     * False until the first onLoaded. This keeps the first result from counting as a change of
     * binding.
     */
    private boolean loaded;
    /**
     * Set by setCplId and cleared only once onShowGuide has been called, which needs a non-null
     * listener.
     */
    private boolean guidePending;
    /**
     * The request in flight. refresh and onDetachedFromWindow cancel it.
     */
    private Subscription subscription;

    public CplUserPartakeView(Context context) {
        this(context, null);
    }

    public CplUserPartakeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.view_cpl_user_partake, this);
        findViewById(R.id.view_partake_refresh).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    public void setOnUserTakeListener(CplUserTakeListener listener) {
        this.listener = listener;
    }

    /**
     * With an empty id, refresh does nothing, and guidePending stays true until a later load with
     * a real id.
     */
    public void setCplId(String cplId) {
        this.cplId = cplId;
        guidePending = true;
        refresh();
    }

    /**
     * Binds with null data. If bound is true, the account text is left as it was, because there is
     * no account to show.
     */
    public void setTips(String tips, String registerTips, String needPhoneTxt) {
        this.tips = tips;
        this.registerTips = registerTips;
        this.needPhoneTxt = needPhoneTxt;
        bindViews(null);
    }

    public boolean isBound() {
        return bound;
    }

    public void refresh() {
        // Without a task id no request is sent and the view keeps its current state.
        if (TextUtils.isEmpty(cplId)) {
            return;
        }
        // Cancels the earlier request so that an older reply cannot arrive after a newer one and
        // overwrite it.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        String url = ApiEndpoints.getInstance().getCplUserInfoUrl();
        Map<String, String> params = ApiParams.loginParams();
        params.put("cpl_id", cplId);
        params.put("userid", UserManager.getInstance().getUserId());
        params.put("device_id", UserManager.getInstance().getDeviceId());
        params.put("imeis", UserManager.getInstance().getImeis());
        subscription = ApiRequest.create(getContext())
                .sendGetTo(url, new TypeToken<ResultInfo<CplUserPattakeData>>() {}.getType(), params, BasePresenter.getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CplUserPattakeData>>() {
                    @Override
                    public void onNext(ResultInfo<CplUserPattakeData> result) {
                        // Only a reply with code 1 carries data. A null reply or any other code
                        // goes to onLoaded(null), which keeps bound unchanged.
                        if (result != null && 1 == result.getCode()) {
                            onLoaded(result.getData());
                        } else {
                            onLoaded(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse error is handled like a failed reply. onCompleted has
                        // nothing left to do.
                        onLoaded(null);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Example: the first load gives is_bind "0", so bound stays false and loaded becomes true with
     * no callback. The user registers and taps refresh; the reply gives "1", so wasBound is false,
     * bound is true and loaded is true, and onRefresh fires. A later "1" leaves wasBound true, and
     * a change back to "0" never fires the callback.
     */
    private void onLoaded(CplUserPattakeData data) {
        boolean wasBound = bound;
        if (data != null) {
            bound = "1".equals(data.getIs_bind());
        }
        bindViews(data);
        // Reads loaded before it is set below; that ordering is what skips the first load.
        if (loaded && !wasBound && bound && listener != null) {
            listener.onRefresh();
        }
        loaded = true;
        // Runs after failed loads too. With no listener, the flag stays set and the next load
        // tries again.
        if (guidePending && listener != null) {
            guidePending = false;
            View anchor = findViewById(R.id.view_partake_account);
            int[] location = new int[2];
            // Reports window coordinates, the same space that CplNewPeopleGulde.showGuide takes.
            anchor.getLocationInWindow(location);
            listener.onShowGuide(anchor, location[0], location[1],
                    location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        }
    }

    private void bindViews(CplUserPattakeData data) {
        TextView accountView = findViewById(R.id.view_partake_account);
        CplAccount account = data != null ? data.getAccount() : null;
        // When bound is true but no account arrived, as after a failed load or setTips, neither
        // branch runs and the earlier account text stays.
        if (bound && account != null) {
            accountView.setText(String.format("游戏账号：%s（ID %s）\n注册时间：%s  已赚：%s元",
                    SettingsManager.getInstance().getString(account.getNickname()),
                    SettingsManager.getInstance().getString(account.getUserid()),
                    SettingsManager.getInstance().getString(account.getRegister_time()),
                    SettingsManager.getInstance().formatMoney(account.getTotal_money())));
        } else if (!bound) {
            // A null listener counts as not installed.
            boolean installed = listener != null && listener.isAppInstalled();
            // Three texts: installed, then the server's registerTips when it is not empty, then
            // the built-in download prompt.
            accountView.setText(installed ? "已安装游戏，请打开游戏注册并登录账号，完成后点击刷新"
                    : (!TextUtils.isEmpty(registerTips) ? SettingsManager.getInstance().formatText(registerTips) : "请先下载安装游戏，并注册游戏账号"));
        }
        TextView tipsView = findViewById(R.id.view_partake_tips);
        // An empty tip hides the view, but its text is still set.
        tipsView.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        tipsView.setText(SettingsManager.getInstance().formatText(tips));
        TextView phoneView = findViewById(R.id.view_partake_phone);
        // The phone prompt shows only when needPhoneTxt is not empty and the user has no phone
        // number on record.
        boolean needPhone = !TextUtils.isEmpty(needPhoneTxt) && TextUtils.isEmpty(UserManager.getInstance().getPhone());
        phoneView.setVisibility(needPhone ? View.VISIBLE : View.GONE);
        phoneView.setText(SettingsManager.getInstance().formatText(needPhoneTxt));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, a reply arriving after the view is removed would still update its views
        // and call the listener.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDetachedFromWindow();
    }
}
