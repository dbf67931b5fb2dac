/*
 * Builds the home header's asset card. It inflates a layout and fills the balance, today's
 * earnings and gold texts from UserManager, then shows or hides a withdraw label GIF based on a
 * user config flag. One shared click listener routes four views by id to their activities, logging
 * a position stat first. The earn button may stop at a guide dialog when the app config requires
 * it. The view observes CacheManager: update() refreshes the same texts on "cmd_index_card_asset"
 * and re-checks the GIF on "cmd_withdrawal_tips". The earn circle and the hand drawable are handed
 * to GuideAnimationManager, which drives their animations from then on.
 */
package com.io.index.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppContext;
import app.route.ActivityLauncher;
import lib.app.index.guide.GuideAnimationManager;
import lib.app.index.guide.GuideDialogManager;
import app.manager.AdStatisticsManager;
import app.manager.CacheManager;
import app.notify.CpaMessageNotifier;
import app.update.ConfigManager;
import app.core.user.manager.UserManager;
import app.util.AppUtils;

import com.adjust.prosperous.approximation.R;
import com.io.active.activity.DianZhuanTaskActivity;
import com.io.gold.ui.activity.GoldRewardRecordActivity;
import com.io.splash.bean.AppConfigBean;
import com.io.splash.bean.UserConfigBean;
import com.io.splash.manager.AppManager;
import com.io.util.ScreenUtils;
import com.io.withdraw.ui.BalanceDetailActivity;
import com.io.withdraw.ui.WithdrawalActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Observable;
import java.util.Observer;

import pl.droidsonroids.gif.GifImageView;

/**
 * 游戏Header view
 */
public class IndexGameHeadAssetView extends LinearLayout implements Observer {


    /**
     * Delegates with defStyleAttr 0, so construction from XML always goes through the
     * three-argument constructor.
     */
    public IndexGameHeadAssetView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("WrongViewCast")
    public IndexGameHeadAssetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's children directly to this view, so
        // every findViewById below searches that content; it must run before any lookup or they
        // would return null.
        View.inflate(context, R.layout.view_index_header_asset, this);

        TextView tvAsset = findViewById(R.id.text_asset);
        TextView tvTodayAsset = findViewById(R.id.text_today_asset);
        TextView tvGoldTitle = findViewById(R.id.tv_gold_num_title);
        // Both the gold title and the balance label come from server-provided strings held by
        // AppManager rather than from resources.
        tvGoldTitle.setText(AppManager.getInstance().getStrings().getIndex_game_title2());
        TextView asset_label = findViewById(R.id.asset_label); //余额

        asset_label.setText(AppManager.getInstance().getStrings().getIndex_game_title1());
        tvAsset.setText(UserManager.getInstance().getAssetBalance());
        // The today value is shown as "今日 +<value>", e.g. "0.35" becomes "今日 +0.35"; update()
        // repeats the same format so a refresh looks identical.
        tvTodayAsset.setText(String.format("今日 +%s", UserManager.getInstance().getTodayAsset()));

        //金币
        TextView tvGold = findViewById(R.id.text_today_gold);
        tvGold.setText(String.format("金币 %s", UserManager.getInstance().getGoldCoin()));
        TextView tvGoldnum = findViewById(R.id.tv_gold_num);
        tvGoldnum.setText(UserManager.getInstance().getGoldNum());
        GifImageView ivLabel = findViewById(R.id.label_gif);
        UserConfigBean config = ConfigManager.getInstance().getUserConfig();
        // The GIF is visible only when a user config exists and its new_withdraw equals "1"; a
        // null config or any other value, null included, hides it.
        if (config != null && "1".equals(config.getNew_withdraw())) {
            ivLabel.setVisibility(VISIBLE);
        } else {
            ivLabel.setVisibility(GONE);
        }
        //监听钱
        CacheManager.getInstance().addObserver(this);
        //点击事件
        OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ids not listed fall through with no action; view_zhuan is handled by its own
                // listener further down.
                switch (v.getId()) {
                    //余额详情
                    case R.id.btn_yue:
                        AdStatisticsManager.getInstance().sendPositionStat("index_B1");
                        ActivityLauncher.startActivity(WithdrawalActivity.class.getName());
                        break;
                    //点赚任务
                    case R.id.btn_zhuanqian:
                        AdStatisticsManager.getInstance().sendPositionStat("index_B2");
                        MobclickAgent.onEvent(AppContext.getApplication(), "click_index_zhuanqian");
                        AppConfigBean appConfigBean = ConfigManager.getInstance().getAppConfig();
                        // Every link of the chain is null-checked, so a missing app config or
                        // need_sign block skips the guide and goes straight to the task screen.
                        if (appConfigBean != null && appConfigBean.getNeed_sign() != null
                                && ("1".equals(appConfigBean.getNeed_sign().getDian_wo_zhuan()))) {
                            AppCompatActivity appCompatActivity = AppUtils.findAppCompatActivity(getContext());
                            if (appCompatActivity != null) {
                                // When the guide is shown, break ends the click so the guide
                                // replaces the launch; when it is not shown, or no
                                // AppCompatActivity is found from the context, control falls
                                // through to the launch below.
                                boolean guided = GuideDialogManager.getInstance().showGuideIfNeeded(appCompatActivity);
                                if (guided) {
                                    break;
                                }
                            }
                        }
                        ActivityLauncher.startActivity(DianZhuanTaskActivity.class.getCanonicalName());
                        break;
                    // tv_gold_num and text_today_gold log the same "index_B3" position but open
                    // different screens: balance detail here, gold reward records below.
                    case R.id.tv_gold_num://钱 金币
                        AdStatisticsManager.getInstance().sendPositionStat("index_B3");
                        ActivityLauncher.startActivity(BalanceDetailActivity.class.getName());
                        break;
                    case R.id.text_today_gold://金币
                        AdStatisticsManager.getInstance().sendPositionStat("index_B3");
                        ActivityLauncher.startActivity(GoldRewardRecordActivity.class.getCanonicalName());
                        break;
                }
            }
        };
        findViewById(R.id.btn_yue).setOnClickListener(onClickListener);
        findViewById(R.id.text_today_gold).setOnClickListener(onClickListener); //金币
        findViewById(R.id.tv_gold_num).setOnClickListener(onClickListener);
        IndexCircleLayout zhuanQian = findViewById(R.id.btn_zhuanqian);
        zhuanQian.setOnClickListener(onClickListener);
        // This second entry to the task screen sends only the Umeng event, with no position stat
        // and no guide check.
        findViewById(R.id.view_zhuan).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(AppContext.getApplication(), "click_index_zhuanqian");
                ActivityLauncher.startActivity(DianZhuanTaskActivity.class.getCanonicalName());

            }
        });

        ImageView ivHand = findViewById(R.id.view_zhuan_hand);
        // The layout must give view_zhuan_hand an AnimationDrawable, or this cast throws during
        // construction.
        AnimationDrawable handDraw = (AnimationDrawable) (ivHand.getDrawable());

        //小白手、礼盒旋转动画管理点赚动画
        GuideAnimationManager.getInstance().bindCircleLayout(zhuanQian);
        //小白手控制器
        GuideAnimationManager.getInstance().bindHandAnimation(handDraw);
    }

    /**
     * With isUseMarque the spacer becomes status bar height plus 10dp, otherwise 0 so it
     * collapses; the existing LayoutParams are changed in place and take effect at the next layout
     * pass.
     */
    public void updateTopViewHeight(boolean isUseMarque) {
        if (isUseMarque) {
            findViewById(R.id.view_top_view).getLayoutParams().height = ScreenUtils.getStatusBarHeight(getContext()) + ScreenUtils.dp2px(10.0F);
        } else {
            findViewById(R.id.view_top_view).getLayoutParams().height = 0;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registering on attach lets a view that was detached and reattached resume receiving
        // refreshes.
        CacheManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing before super.onDetachedFromWindow keeps a detached card from receiving further
        // refresh commands.
        CacheManager.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    /**
     * 用户个人钱、系统返回
     *
     * @param o   object
     * @param arg cmd
     */
    @Override
    public void update(Observable o, Object arg) {
        // Notifications from any other Observable, or with a null or non-String argument, are
        // ignored.
        if (o instanceof CpaMessageNotifier) {
            if (arg != null && arg instanceof String) {
                String command = (String) arg;
                if ("cmd_index_card_asset".equals(command)) {
                    TextView tvAsset = findViewById(R.id.text_asset);
                    TextView tvTodayAsset = findViewById(R.id.text_today_asset);
                    tvAsset.setText(UserManager.getInstance().getAssetBalance());
                    tvTodayAsset.setText(String.format("今日 +%s", UserManager.getInstance().getTodayAsset()));
                    //金币
                    TextView tvGold = findViewById(R.id.text_today_gold);
                    tvGold.setText(String.format("金币 %s", UserManager.getInstance().getGoldCoin()));
                    TextView tvGoldnum = findViewById(R.id.tv_gold_num);
                    tvGoldnum.setText(UserManager.getInstance().getGoldNum());

                } else if ("cmd_withdrawal_tips".equals(command)) {
                    // Same rule as in the constructor: the GIF shows only for a non-null config
                    // whose new_withdraw is "1".
                    UserConfigBean config = ConfigManager.getInstance().getUserConfig();
                    if (config != null && "1".equals(config.getNew_withdraw())) {
                        findViewById(R.id.label_gif).setVisibility(VISIBLE);
                    } else {
                        findViewById(R.id.label_gif).setVisibility(GONE);
                    }
                }

            }
        }
    }
}
