/*
 * Home screen header holding a three-column vertical grid of entries backed by IndexHeaderAdapter.
 * Item clicks log a Umeng event and open the item's jump URL; banner clicks open the banner URL
 * and log to both Umeng and AdStatisticsManager. showHomeGuide picks at most one onboarding
 * command and broadcasts it through CacheManager for other views to act on. setHeaderItems loads
 * data and broadcasts "cmd_withdrawal_tips" so observers re-check the withdraw label.
 * setShowTopMenu switches the adapter's top menu and the background height together.
 */
package com.io.index.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.route.ActivityLauncher;
import app.core.AppContext;
import app.manager.AdStatisticsManager;
import app.manager.CacheManager;
import lib.app.index.adapter.IndexHeaderAdapter;
import app.update.ConfigManager;
import app.core.user.manager.UserManager;
import app.util.DimenUtils;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.index.bean.IndexHeaderItem;
import com.io.splash.bean.UserConfigBean;
import com.io.user.bean.UserInfo;
import com.io.view.widget.IndexGridLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏Header view
 */
public class IndexGameHeaderView extends LinearLayout {

    /**
     * Created in the constructor with no data; setHeaderItems supplies the list later.
     */
    public IndexHeaderAdapter adapter;

    public IndexGameHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexGameHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //显示 index_header界面
        View.inflate(context, R.layout.view_index_header, this);

        RecyclerView recyclerView = findViewById(R.id.view_recycler_view);
        recyclerView.setLayoutManager(new IndexGridLayoutManager(getContext(), 3, OrientationHelper.VERTICAL, false));
        adapter = new IndexHeaderAdapter(null);

        //设置点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Entries carry their IndexHeaderItem in the view tag; a click on a view with no
                // tag, or an item with an empty jump URL, does nothing.
                if (view.getTag() != null) {
                    IndexHeaderItem item = (IndexHeaderItem) view.getTag();
                    if (item != null && !TextUtils.isEmpty(item.getJump_url())) {
                        // Category "7" logs "xs_task_start"; any other category logs
                        // "click_index_head_view_" plus the item type, e.g. type 2 gives
                        // "click_index_head_view_2".
                        if ("7".equals(item.getItemCategory())) {
                            MobclickAgent.onEvent(AppContext.getApplication(), "xs_task_start");
                        } else {
                            MobclickAgent.onEvent(AppContext.getApplication(), "click_index_head_view_" + item.getItemType());
                        }
                        //首页上面的跳转
                        ActivityLauncher.openUrl(item.getJump_url());
                    }
                }
            }
        });

        //点击轮播图数据 统计打开页面
        adapter.setOnBannerClickListener(new IndexHeaderAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(IndexHeaderItem.BannersBean bean) {
                if (bean != null) {
                    //去那个广告图
                    ActivityLauncher.openUrl(bean.getJump_url(), "1".equals(bean.getNeed_sign()), context);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("banner_title", bean.getTitle());
                    MobclickAgent.onEventObject(getContext(), "click_index_banner", map);
                    AdStatisticsManager.getInstance().addClickStatExtra("6", "0", "0", bean.getTitle());
                    // Every banner reports the same "index_D5" position, whatever its title.
                    AdStatisticsManager.getInstance().sendPositionStat("index_D5");
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    //是否显示头部布局
    public boolean isTopMenuShowing() {
        // Delegates to the adapter, which must exist; the constructor always creates it.
        return adapter.isTopMenuShown();
    }

    /**
     * 显示首页引导
     *
     * @param config 用户配置信息
     * @param isNeedZhuanGuide 是否需要引导
     */
    public void showHomeGuide(UserConfigBean config, boolean isNeedZhuanGuide) {

        // Logged-out users get no guide at all.
        if (!UserManager.getInstance().isLogin()) return;

        // A new_withdraw of "0" is rewritten to "-1" before any guide is chosen; config is
        // dereferenced here and below without a null check, so callers must pass one.
        if ("0".equals(config.getNew_withdraw())) ConfigManager.getInstance().setNewWithdraw("-1");
        //显示注册奖励
        UserInfo.GiveConfigBean giveConfig = UserManager.getInstance().getGiveConfig();
        // A registration reward with a non-empty money value takes priority: only
        // "cmd_show_regiest_reward" is sent and no other guide is chosen.
        if (giveConfig != null && !TextUtils.isEmpty(giveConfig.getMoney())) {
            CacheManager.getInstance().notifyObservers("cmd_show_regiest_reward");
            return;
        }

        // Order of choice: no popup sends the earn-task guide if requested; a popup with image_max
        // sends the guide dialog; a popup without it falls back to the earn-task guide if
        // requested.
        UserConfigBean.PopupWindowBean imageBean = config.getPopup_window();
        if (imageBean == null) {
            if (isNeedZhuanGuide) {//点赚任务引导
                CacheManager.getInstance().notifyObservers("cmd_show_home_guide_zhuan");//点赚任务引导
            }
            return;
        }
        if (!TextUtils.isEmpty(imageBean.getImage_max())) {//首页蒙层引导
            CacheManager.getInstance().notifyObservers("cmd_show_home_guide_dialog");
        } else {
            if (isNeedZhuanGuide) {
                CacheManager.getInstance().notifyObservers("cmd_show_home_guide_zhuan");//点赚任务引导
            }
        }
    }

    /**
     * 设置headerItems, 数据
     *  @param list list
     */
    public void setHeaderItems(List<IndexHeaderItem> list) {
        if (adapter != null) {
            //加载数据
            adapter.setNewData(list);
        }
        // Broadcast even when the adapter is null.
        CacheManager.getInstance().notifyObservers("cmd_withdrawal_tips");
    }

    public void setShowTopMenu(boolean showTopMenu) {
        if (adapter != null) {
            // The adapter receives the negation: true hides the adapter's top menu and sets the
            // background to 218dp, false shows it and uses 258dp.
            adapter.setTopMenuVisible(!showTopMenu);
            //调整headerView高度
            if (showTopMenu) {
                findViewById(R.id.index_head_bg).getLayoutParams().height = DimenUtils.dp2px(218.0F);
            } else {
                findViewById(R.id.index_head_bg).getLayoutParams().height = DimenUtils.dp2px(258.0F);
            }
        }
    }
}
