/*
 * Drives the personal-center tab: it asks MinePresenter for user info and the task list, then
 * fills the header, the ad grid, the banner carousel, the recommended task, a third-party banner
 * ad and two four-column grids from the results. Presenter callbacks (showUserInfo,
 * renderMineList, complete, onRequestError) populate views and stop the pull-to-refresh spinner.
 * requestData starts most loads and is guarded by presenter.isRequesting, so overlapping triggers
 * are dropped. Loads come from lifecycle hooks, pull-to-refresh and EventBus tags for login,
 * balance change and sign-in. The presenter and both subscriptions are set up in onViewCreated and
 * released in onDestroy.
 */
package com.io.user.ui.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.AppContext;
import user.adapter.MineListAdapter;
import user.adapter.UserTabsAdapter;
import app.core.user.manager.UserManager;
import app.core.account.presenter.MinePresenter;
import app.core.account.view.MineView;
import ad.control.InterstitialManager;
import app.notify.CpaMessageNotifier;
import app.update.ConfigManager;
import app.route.ActivityLauncher;
import app.manager.AdStatisticsManager;
import app.manager.CacheManager;
import app.core.common.settings.SettingsManager;
import app.core.share.stat.ShareStatManager;
import app.share.WeChatShare;
import app.util.DimenUtils;
import app.util.ImageLoader;
import app.util.ToastUtils;
import app.dialog4.ContentDialog;
import app.dialog4.TipsDialog;
import app.core.widget.outline.RoundOutlineProvider;

import com.adjust.prosperous.approximation.R;
import com.io.active.activity.RewardCardActivity;
import com.io.ad.view.ExpressAdView;
import com.io.base.BaseFragment;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.common.model.BannerImageLoader;
import com.io.gold.ui.activity.GoldRewardRecordActivity;
import com.io.index.ui.MainActivity;
import com.io.message.view.CustomMineMessageView;
import com.io.splash.bean.UserConfigBean;
import com.io.splash.manager.AppManager;
import com.io.stepcount.bean.WalkIndexBean;
import com.io.user.bean.MineListBean;
import com.io.user.bean.MineViewListBean;
import com.io.user.bean.PerCenterTipsBean;
import com.io.user.bean.ShareInfo;
import com.io.user.bean.UserInfo;
import com.io.user.bean.UserTabs;
import com.io.user.view.SignRecommendTaskView;
import com.io.util.ScreenUtils;
import com.io.view.widget.CustomBannerLayout;
import com.io.view.widget.IndexGridLayoutManager;
import com.io.withdraw.ui.WithdrawalActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements MineView to receive presenter results, Observer for CacheManager notifications, and
 * OnClickListener for the header views wired in initView.
 */
public class IndexMineFragment extends BaseFragment<MinePresenter> implements MineView, Observer, View.OnClickListener {

    /**
     * Its spinner is started by requestData when refresh is true, and stopped by complete,
     * renderMineList, showUserInfo, onRequestError and onDestroy.
     */
    public SwipeRefreshLayout swipeRefresh;
    public CustomMineMessageView messageView;
    /**
     * Set true in onViewCreated and cleared by showUserInfo; while it stays true, onVisibleRefresh
     * issues a spinner load, so a tab whose user info has not arrived retries each time it becomes
     * visible.
     */
    public boolean needRefresh = false;
    /**
     * Holds the server ad grid; renderMineList removes and rebuilds its rows on each render that
     * carries ads.
     */
    public LinearLayout adsLayout;
    public ExpressAdView thirdBannerAd;
    /**
     * Its data size is the test used by requestData and onVisibleRefresh: an empty list means
     * tasks still need fetching.
     */
    public MineListAdapter taskAdapter;
    public UserTabsAdapter settingAdapter;
    /**
     * Listener currently attached to the banner ViewPager, kept so the next render can detach it.
     */
    private ViewPager.OnPageChangeListener bannerPageListener;


    /**
     * EventBus delivers by exact tag match; a login reloads user info without the spinner and
     * without forcing.
     */
    @Subscriber(tag = "user_login_success")
    private void loginSuccess(boolean success) {
        requestData(false, false);
    }

    /**
     * Any balance change reloads user info; the change type itself is not used.
     */
    @Subscriber(tag = "balance_has_changed")
    private void userChanged(String changeType) {
        requestData(false, false);
    }

    /**
     * Returns early when the name view is not found; otherwise the avatar loads as a circle with
     * the default head drawable as placeholder.
     */
    public final void setUserInfo(String nickname, String headUrl) {
        TextView userName = findView(R.id.mine_user_name);
        if (userName == null) return;
        ImageView headImg = findView(R.id.mine_user_icon);
        userName.setText(nickname);
        ImageLoader.getInstance().loadCircleImage(headImg, headUrl, R.drawable.ic_xirria_default_user_mbkp_head);
    }

    /**
     * Times of the last three avatar taps, shifted left on each tap by copyDeviceInfo.
     */
    public long[] iconClickTimes = new long[3];


    @Override
    public void renderMineList(MineListBean mineListBean) {
        // Rebuilds every section from the payload, so a second call replaces the earlier content
        // rather than adding to it.
        hideLoading();
        swipeRefresh.setRefreshing(false);
        // 渲染界面

        if ((mineListBean.getAds() == null || mineListBean.getAds().size() == 0) && (mineListBean.getBanners() == null || mineListBean.getBanners().size() == 0)) {
            // With neither ads nor banners, the root gets a flat light background colour in place
            // of the layout's own.
            findView(R.id.root_bg).setBackgroundColor(Color.parseColor("#F5F7FA"));
        }

        if (mineListBean.getAds() != null && mineListBean.getAds().size() > 0) {
            adsLayout.setVisibility(View.VISIBLE);
            adsLayout.removeAllViews();
            int itemsSize = mineListBean.getAds().size();

            // At most four tiles per row, and fewer ads shrink the row so tiles still span the
            // screen. For example, 6 ads give rowSize 4, remainder 2 and lineSize 2, with two
            // tiles on the second row; 3 ads give one row of three tiles, each a third of the
            // screen wide. itemsSize is at least 1 here, so rowSize is never zero.
            int rowSize = Math.min(itemsSize, 4);
            int remainder = itemsSize % rowSize;

            int lineSize = itemsSize / rowSize;
            if (remainder > 0) {
                lineSize += 1;
            }

            int screenWidth = DimenUtils.getScreenWidth();
            //每一个的宽度，相同且固定
            int imgWidth = screenWidth / rowSize;

            for (int line = 0; line < lineSize; line++) {
                //生成每一行
                LinearLayout lineItemsLayout = new LinearLayout(getContext());
                int imgLength;
                // Only the last row can be short, and only when the ads do not fill it evenly.
                if (line == lineSize - 1 && remainder != 0) {
                    imgLength = remainder;
                } else {
                    imgLength = rowSize;
                }
                for (int idx = 0; idx < imgLength; idx++) {

                    // Flat index of row times row size plus column; with rowSize 4, row 1 column 1
                    // is ad 5.
                    MineListBean.AdsBean adsBean = mineListBean.getAds().get(line * rowSize + idx);
                    // Tiles stay square when width or height is missing or non-numeric, or when
                    // the width is zero, which raises the ArithmeticException caught below.
                    int imgHeight = imgWidth;

                    try {
                        int realWidth = Integer.parseInt(adsBean.getWidth());
                        int realHeight = Integer.parseInt(adsBean.getHeight());
                        // Keep the server-supplied aspect ratio. For example, a 360 px tile of a
                        // 200x100 image gets a height of 180.
                        imgHeight = imgWidth * realHeight / realWidth;
                    } catch (NumberFormatException | ArithmeticException e) {
                       /*
                       不处理
                        */
                    }

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
                    ImageView item = new ImageView(getContext());
                    // CENTER_INSIDE keeps the whole image visible inside the computed tile.
                    item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    ImageLoader.getInstance()
                            .loadImage(item, adsBean.getImg_url(),
                                    R.drawable.ic_gfryb_default_item_oeoms_cover);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Ads without a jump URL do nothing on tap; need_sign equal to "1" is
                            // passed as the flag to openLinkWithSign.
                            if (!TextUtils.isEmpty(adsBean.getJump_url())) {
                                ActivityLauncher.openLinkWithSign(adsBean.getJump_url(), "1".equals(adsBean.getNeed_sign()), getContext());
                            }
                        }
                    });
                    lineItemsLayout.addView(item, layoutParams);
                }

                adsLayout.addView(lineItemsLayout);
            }

        } else {
            adsLayout.setVisibility(View.GONE);
        }


        CustomBannerLayout cblBanner = findView(R.id.mine_ads_banner);
        // setOutlineProvider exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cblBanner.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(6f)));
        }

        // The previous listener is removed before a new one is added, so repeated refreshes keep
        // a single listener on the ViewPager.
        if (bannerPageListener != null) {
            cblBanner.getViewPager().removeOnPageChangeListener(bannerPageListener);
        }
        bannerPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // ViewPager reports state 1 when a drag starts and 2 when the page settles.
                // Pull-to-refresh is turned off during a drag, so a sideways banner swipe is not
                // taken as a pull-down gesture, and turned back on once the pager settles.
                if (swipeRefresh != null) {
                    if (i == 1) {
                        swipeRefresh.setEnabled(false);
                    } else if (i == 2) {
                        swipeRefresh.setEnabled(true);
                    }
                }
            }
        };
        cblBanner.getViewPager().addOnPageChangeListener(bannerPageListener);
        setupBanners(cblBanner, mineListBean.getBanners());

        SignRecommendTaskView signRecommendTaskView = findView(R.id.sign_recommend_task);
        // Configures the recommended task card with an AppManager string and this page's fixed
        // tracking labels.
        signRecommendTaskView.setTaskInfo(AppManager.getInstance().getStrings().getUser_zhuan(), "personal_center", "个人中心", "personal_C");
        // The card can switch tasks, and a loading dialog covers the switch until it reports the
        // end.
        signRecommendTaskView.setTaskLinsenter(new SignRecommendTaskView.TaskListener() {
            @Override
            public void onSwitchStart() {
                showLoading("切换中,请稍等...");
            }

            @Override
            public void onSwitchEnd() {
                hideLoading();
            }
        });
        signRecommendTaskView.setData(mineListBean.getRecommend_ad());
        // The wrapper shows only when there is at least one recommended ad, whatever setData does
        // with a null or empty list.
        findView(R.id.recommend_task_layout).setVisibility((mineListBean.getRecommend_ad() != null && mineListBean.getRecommend_ad().size() > 0) ? View.VISIBLE : View.GONE);

        // The third-party banner loads only when the server names an ad type; its width is the
        // screen width less 32 dp.
        if (mineListBean.getOther_ad() != null && !TextUtils.isEmpty(mineListBean.getOther_ad().getAd_type())) {
            thirdBannerAd.setAdInfo(mineListBean.getOther_ad().getAd_type_config());
            thirdBannerAd.setAdWidth(DimenUtils.getScreenWidth() - DimenUtils.dp2px(32));
            thirdBannerAd.loadAd();
        } else {
            thirdBannerAd.setVisibility(View.GONE);
        }

        if (settingAdapter != null) {
            settingAdapter.setNewData(mineListBean.getRecommend_setting());
        }

        if (taskAdapter != null) {
            // Flattens three server lists into one adapter list. Each non-empty group adds a
            // header row of item type "1" with the title set below, then its entries as type "2"
            // rows, in the fixed order tasks, more_tasks, setting. Null or empty groups add no
            // header. For example, 2 tasks and 3 settings give header, two rows, header, three
            // rows: seven rows in all.
            List<MineViewListBean> mineViewListBeans = new ArrayList<>();
            if (mineListBean.getTasks() != null && mineListBean.getTasks().size() > 0) {
                MineViewListBean headBean = new MineViewListBean();
                headBean.setItem_type("1");
                headBean.setTitle("日常任务");
                mineViewListBeans.add(headBean);

                for (MineListBean.TasksBean tasksBean : mineListBean.getTasks()) {
                    MineViewListBean itemBean = new MineViewListBean("2", tasksBean);
                    mineViewListBeans.add(itemBean);
                }
            }
            if (mineListBean.getMore_tasks() != null && mineListBean.getMore_tasks().size() > 0) {
                MineViewListBean headBean = new MineViewListBean();
                headBean.setItem_type("1");
                headBean.setTitle("进阶任务");
                mineViewListBeans.add(headBean);

                for (MineListBean.TasksBean tasksBean : mineListBean.getMore_tasks()) {
                    MineViewListBean itemBean = new MineViewListBean("2", tasksBean);
                    mineViewListBeans.add(itemBean);
                }
            }
            if (mineListBean.getSetting() != null && mineListBean.getSetting().size() > 0) {
                MineViewListBean headBean = new MineViewListBean();
                headBean.setItem_type("1");
                headBean.setTitle("更多");
                mineViewListBeans.add(headBean);

                for (MineListBean.TasksBean tasksBean : mineListBean.getSetting()) {
                    MineViewListBean itemBean = new MineViewListBean("2", tasksBean);
                    mineViewListBeans.add(itemBean);
                }
            }
            // The recycler is made visible even when all three groups are empty, in which case it
            // has no rows.
            findView(R.id.mine_task_recycler).setVisibility(View.VISIBLE);
            taskAdapter.setNewData(mineViewListBeans);
        }
    }

    @Override
    public synchronized void onLazyLoad() {
        super.onLazyLoad();
        // The first lazy load shows the refresh spinner.
        requestData(true, false);
    }


    @Override
    public void initView() {
        // Finds the views, wires the click listeners and builds both grid adapters with null data;
        // renderMineList fills them later.
        swipeRefresh = findView(R.id.mint_swipe_container);
        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(getActivity(), R.color.colorAccent));
        // The spinner travels between 0 and 200 px from the top edge.
        swipeRefresh.setProgressViewOffset(false, 0, 200);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A manual pull forces the reload, and in requestData force also triggers a task
                // fetch whatever the list holds.
                requestData(false, true);
            }
        });
        messageView = findView(R.id.custom_msg);
        // Shows the cached name and avatar before any network response arrives.
        setUserInfo(UserManager.getInstance().getNickname(), UserManager.getInstance().getAvatar());
        View viewById = findView(R.id.status_bar);
        ViewGroup.LayoutParams layoutParams = viewById.getLayoutParams();
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        // The placeholder view is sized to the status bar height so the content starts below it.
        layoutParams.height = statusBarHeight;
        adsLayout = findView(R.id.mine_ads_layout);
        thirdBannerAd = findView(R.id.mine_third_banner);
        GifImageView mineSumGif = findView(R.id.mine_sum_gif);
        UserConfigBean userConfigBean = ConfigManager.getInstance().getUserConfig();
        // The withdrawal gif shows only when the user config has new_withdraw equal to "1"; update
        // applies the same rule on later notifications.
        if (userConfigBean != null && "1".equals(userConfigBean.getNew_withdraw())) {
            mineSumGif.setVisibility(View.VISIBLE);
        } else {
            mineSumGif.setVisibility(View.GONE);
        }
        findView(R.id.mine_user_sharewx).setOnClickListener(this);
        findView(R.id.mine_amount_layout).setOnClickListener(this);
        findView(R.id.mine_gold_layout).setOnClickListener(this);
        findView(R.id.mine_user_icon).setOnClickListener(this);
        findView(R.id.mine_user_name).setOnClickListener(this);
        findView(R.id.mine_card_itemLy).setOnClickListener(this);
        RecyclerView mineTaskRecycler = findView(R.id.mine_task_recycler);
        mineTaskRecycler.setNestedScrollingEnabled(false);
        // Four spans per row; nested scrolling is off so the grid scrolls with the outer page.
        GridLayoutManager gridLayoutManager = new IndexGridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        mineTaskRecycler.setLayoutManager(gridLayoutManager);
        taskAdapter = new MineListAdapter(null);
        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Item views carry their bean as a tag. A non-empty link takes precedence over
                // data_type; data_type "1" opens the bind-inviter dialog, "2" copies the sub title
                // through copyQqAndShowDialog, and "3" opens an AppManager page. Any other value
                // does nothing.
                if (view.getTag() != null && view.getTag() instanceof MineViewListBean) {
                    MineViewListBean taskinfo = (MineViewListBean) view.getTag();
                    if (!TextUtils.isEmpty(taskinfo.getLink())) {
                        ActivityLauncher.openLink(taskinfo.getLink());
                    } else if ("1".equals(taskinfo.getData_type())) {
                        showBindInviterDialog();
                    } else if ("2".equals(taskinfo.getData_type())) {
                        copyQqAndShowDialog(taskinfo.getSub_title());
                    } else if ("3".equals(taskinfo.getData_type())) {
                        AppManager.getInstance().openPage(getContext(), 14);
                    }
                }
            }
        });
        mineTaskRecycler.setAdapter(taskAdapter);

        RecyclerView mineSettingRecycler = findView(R.id.mine_setting_recycler);
        mineSettingRecycler.setNestedScrollingEnabled(false);
        GridLayoutManager settingGridLayoutManager = new IndexGridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        mineSettingRecycler.setLayoutManager(settingGridLayoutManager);
        settingAdapter = new UserTabsAdapter(null);
        settingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Settings entries without a jump URL do nothing on tap.
                if (view.getTag() != null && view.getTag() instanceof UserTabs) {
                    UserTabs item = (UserTabs) view.getTag();
                    if (!TextUtils.isEmpty(item.getJump_url())) {
                        ActivityLauncher.openLink(item.getJump_url());
                    }
                }
            }
        });
        mineSettingRecycler.setAdapter(settingAdapter);
    }

    @Override
    public void onBindSuccess() {
        // After a bind, tasks are fetched only when hasData reports nothing loaded, under a
        // loading dialog that complete or renderMineList hides.
        ToastUtils.show("绑定成功");
        if (!hasData()) {
            showLoading("数据请求中...");
            presenter.requestTasks();
        }
    }


    @Override
    public void onPauseView() {
        super.onPauseView();
        // The message view is refreshed on pause as well as on every requestData and visible
        // refresh.
        if (messageView != null) {
            messageView.refreshMessages();
        }
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void complete() {
        // End-of-request hook from the presenter: it hides the loading dialog and stops the
        // spinner directly.
        hideLoading();
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onVisibleRefresh() {
        super.onVisibleRefresh();
        // Asks UserManager to refresh its user state each time the tab becomes visible.
        UserManager.getInstance().refreshUser();
        // Retries a spinner load only while showUserInfo has not yet cleared needRefresh, nothing
        // is in flight and an inviter code exists.
        if (needRefresh && presenter != null && !presenter.isRequesting() && !TextUtils.isEmpty(UserManager.getInstance().getInviterCode())) {
            requestData(true, false);
        }

        if (presenter != null)
            InterstitialManager.getInstance().showMine(getActivity(), true);
        // When the interstitial manager allows it and AppManager reports the configured popup as
        // not shown, the host MainActivity shows it and user data is reloaded; other hosts skip
        // both.
        if (InterstitialManager.getInstance().canShowMine() && !AppManager.getInstance().isPopupShown(ConfigManager.getInstance().getPopupWindow())
                && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showHbDialog(ConfigManager.getInstance().getPopupWindow());
            requestData(false, false);
        }

        // refreshAll runs only once the view exists and the fragment is resumed.
        if (getView() != null && isResumed()) {
            presenter.refreshAll();
        }
        //当前可见且初始化后，拉取任务列表
        if (isResumed() && getUserVisibleHint() && taskAdapter != null && taskAdapter.getData().size() <= 0) {
            // Fetches tasks on becoming visible only while the task list is still empty.
            presenter.requestTasks();
        }

        if (messageView != null) {
            messageView.refreshMessages();
        }
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_index_mine;
    }

    @Override
    public void showUserInfo(UserInfo userInfo, boolean isVip) {
        // Clearing needRefresh stops onVisibleRefresh from retrying.
        needRefresh = false;
        // Stopping the spinner is posted to the view's queue after any setRefreshing(true) that
        // requestData posted earlier, so the spinner does not restart once the data has arrived.
        if (swipeRefresh != null) swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        });

        // The invite-vip badge follows UserManager's flag, not the userInfo argument.
        if ("1".equals(UserManager.getInstance().getInviteVip())) {
            findView(R.id.mine_user_invite_vip).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.mine_user_invite_vip).setVisibility(View.GONE);
        }


        View share = findView(R.id.mine_user_sharewx);
        // The share info is kept as the button's tag for onClick; a null share hides the button.
        share.setTag(userInfo.getShare());
        share.setVisibility(userInfo.getShare() != null ? View.VISIBLE : View.GONE);
        TextView wx_txt = findView(R.id.mine_user_wx_text);
        // The button text is shown only when present, after passing through
        // SettingsManager.decode; otherwise the layout's text stays.
        if (userInfo.getShare() != null && !TextUtils.isEmpty(userInfo.getShare().getBtn_text()))
            wx_txt.setText(SettingsManager.getInstance().decode(userInfo.getShare().getBtn_text()));

        setUserInfo(userInfo.getNickname(), userInfo.getAvatar());
        // Copies the balance and coin fields into UserManager.
        UserManager.getInstance().setMoney(userInfo.getMoney());
        UserManager.getInstance().setTodayMoney(
                userInfo.getToday_money());
        UserManager.getInstance().setCoin(
                userInfo.getCoin());
        UserManager.getInstance().setCoinMoney(
                userInfo.getCoin_money());
        UserManager.getInstance().setTodayCoin(userInfo.getToday_coin());
        UserManager.getInstance().setTotalMoney(userInfo.getTotal_money());
        TextView mineSum = findView(R.id.mine_sum);
        TextView mineDesc = findView(R.id.mine_user_desc);
        // Only when mine_sum is found are the money, coin and ID views filled; the ID line shows
        // the inviter code and becomes tappable to copy it.
        if (mineSum != null) {
            mineSum.setText(userInfo.getMoney());
            TextView mineGoldSum = findView(R.id.mine_gold_sum);
            mineGoldSum.setText(userInfo.getCoin());
            mineDesc.setText(String.format("ID(邀请码)：%s", UserManager.getInstance().getInviterCode()));
            mineDesc.setOnClickListener(this);
        }

        //显示今日可用卡片数量
        TextView tv = findView(R.id.tv_item_desp);
        // The card count defaults to "0" when missing, and the number is coloured through an HTML
        // font tag.
        String sum = "0";
        if (userInfo.getMy_card() != null && !TextUtils.isEmpty(userInfo.getMy_card().getNum())) {
            sum = userInfo.getMy_card().getNum();
        }
        tv.setText(Html.fromHtml("今日可用<font color='#FF7F4B'>"
                + sum + "</font>张"));

        //主动通知首页刷新卡片资产

        CacheManager.getInstance().notifyObservers("cmd_index_card_asset");
        userInfo.getFeedback();
    }

    @Override
    public void onRequestError(int code, String msg) {
        if (swipeRefresh != null) swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        });
        // Stops the spinner through a post, as showUserInfo does, and shows the server message as
        // a toast.
        ToastUtils.show(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_amount_layout:
                // Each header tap opens its screen and, for the amount and gold areas, sends a
                // fixed position stat key.
                ActivityLauncher.startActivity(WithdrawalActivity.class.getName());
                AdStatisticsManager.getInstance().sendPositionStat("personal_A3");
                break;
            case R.id.mine_gold_layout:
                ActivityLauncher.startActivity(GoldRewardRecordActivity.class.getName());
                AdStatisticsManager.getInstance().sendPositionStat("personal_A4");
                break;
            case R.id.mine_card_itemLy:
                ActivityLauncher.startActivity(RewardCardActivity.class.getCanonicalName());
                break;
            case R.id.mine_user_name:
                copyDeviceId();
                break;
            case R.id.mine_user_desc:
                DimenUtils.copyToClipboard(getContext(), UserManager.getInstance().getInviterCode());
                ToastUtils.show("邀请码已复制");
                break;
            case R.id.mine_user_icon:
                copyDeviceInfo();
                break;
            case R.id.mine_user_sharewx:
                // The tag is set by showUserInfo, so taps before that do nothing. Without a WeChat
                // app id a wait message is shown; an empty share text or title falls back to
                // AppManager strings. The position stat is sent whether or not the share starts.
                if (v.getTag() != null) {
                    ShareInfo info = (ShareInfo) v.getTag();
                    if (info != null && !TextUtils.isEmpty(info.getWx_appid())) {
                        String shareTxt = info.getShare_txt();
                        String shareInfoTxt = TextUtils.isEmpty(shareTxt) ? AppManager.getInstance().getStrings().getShare_tips() : shareTxt;

                        String share_title = info.getShare_title();
                        String shareInfoTitle = TextUtils.isEmpty(share_title) ? AppManager.getInstance().getStrings().getShare_title5() : share_title;

                        ShareStatManager.report("2");
                        WeChatShare.getInstance().shareWebpage(getContext(), info.getShare_down_url(), shareInfoTitle, shareInfoTxt, 0, info.getWx_appid());
                    } else {
                        ToastUtils.show("请等待数据加载完成后再试！");
                    }
                    AdStatisticsManager.getInstance().sendPositionStat("personal_A2");
                }
                break;
        }
    }

    public final void copyDeviceId() {
        // Recreates the public array if it was set to null elsewhere.
        if (nameClickTimes == null) {
            nameClickTimes = new long[3];
        }
        // Shifts the tap times left and appends now, so index 0 holds the tap two taps back. Three
        // taps within 2000 ms pass: taps at 1000, 1800 and 2500 ms pass because 1000 >= 2500 -
        // 2000, while taps at 400, 1800 and 2500 fail.
        System.arraycopy(nameClickTimes, 1, nameClickTimes, 0,
                nameClickTimes.length - 1);
        nameClickTimes[nameClickTimes.length - 1] = SystemClock.uptimeMillis();
        if (nameClickTimes[0] >= (SystemClock.uptimeMillis() - 2000)) {
            try {
                String deviceId = "";
                // Android 10 and later read the id through getDeviceIdQ, earlier versions through
                // getDeviceId.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    deviceId = UserManager.getInstance().getDeviceIdQ();
                } else {
                    deviceId = UserManager.getInstance().getDeviceId();
                }
                if (DimenUtils.copyToClipboard(getContext(), deviceId)) {
                    ToastUtils.showLong("已复制device_id");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Times are zeroed whether or not the copy works, so another copy needs a fresh
                // run of three taps.
                for (int i = 0; i < nameClickTimes.length; i++) {
                    nameClickTimes[i] = 0;
                }
            }

        }

    }

    /**
     * Times of the last three name taps, used by copyDeviceId.
     */
    public long[] nameClickTimes = new long[3];

    public final void copyDeviceInfo() {
        // Same three-taps-in-2000-ms gesture as copyDeviceId, but copies a hand-built JSON object
        // holding the Umeng DeviceConfig device id and MAC.
        if (iconClickTimes == null) {
            iconClickTimes = new long[3];
        }
        System.arraycopy(iconClickTimes, 1, iconClickTimes, 0,
                iconClickTimes.length - 1);
        iconClickTimes[iconClickTimes.length - 1] = SystemClock.uptimeMillis();
        if (iconClickTimes[0] >= (SystemClock.uptimeMillis() - 2000)) {
            try {
                StringBuilder builder = new StringBuilder();
                builder.append("{");
                builder.append("\"device_id\"");
                builder.append(":");
                builder.append("\"").append(DeviceConfig.getDeviceIdForGeneral(getContext())).append("\"").append(",");
                builder.append("\"mac\"");
                builder.append(":");
                builder.append("\"").append(DeviceConfig.getMac(getContext())).append("\"");
                builder.append("}");
                if (DimenUtils.copyToClipboard(getContext(), builder.toString())) {
                    ToastUtils.showLong("已复制");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Zeroed after every trigger, as in copyDeviceId, so a fourth quick tap does not
                // copy again.
                for (int i = 0; i < iconClickTimes.length; i++) {
                    iconClickTimes[i] = 0;
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        // Undoes the EventBus and CacheManager registrations made in onViewCreated.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        CacheManager.getInstance().deleteObserver(this);
        if (swipeRefresh != null) swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Subscriber(tag = "user_sign_success")
    private void signSuccess(boolean success) {
        // Besides reloading user info, a sign-in fetches tasks directly, bypassing the resumed,
        // visible and empty-list checks in requestData.
        requestData(false, false);
        if (presenter != null) {
            presenter.requestTasks();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume when idle and an inviter code exists, without the spinner.
        if (presenter != null && !presenter.isRequesting() && !TextUtils.isEmpty(UserManager.getInstance().getInviterCode()))
            requestData(false, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        CacheManager.getInstance().addObserver(this);
        // The presenter is created here, so a requestData call made earlier sees a null presenter
        // and does nothing.
        this.presenter = new MinePresenter();
        this.presenter.attachView(this);
        needRefresh = true;
        // The first load needs both visibility and an inviter code; otherwise later lifecycle
        // hooks start it.
        if (getUserVisibleHint() && !TextUtils.isEmpty(UserManager.getInstance().getInviterCode())) {
            requestData(true, false);
        }
    }

    public final synchronized void requestData(final boolean refresh, boolean force) {
        // Messages refresh on every call, even when the request itself is skipped.
        if (messageView != null) {
            messageView.refreshMessages();
        }

        // isRequesting drops overlapping calls, so a trigger during an in-flight load starts
        // nothing new.
        if (presenter != null && !presenter.isRequesting()) {
            if (refresh && swipeRefresh != null) {
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(true);
                    }
                });
            }
            //请求个人信息
            presenter.loadData(UserManager.getInstance().getInviterCode(), force);
            // Tasks are fetched only while the tab is resumed and visible, and then only when
            // forced or the list is still empty.
            if (isResumed() && getUserVisibleHint() && (force || (taskAdapter != null && taskAdapter.getData().size() <= 0)))
                presenter.requestTasks();

        }
    }

    @Override
    public void showTaskList() {
        // Shows the task grid without touching its data.
        findView(R.id.mine_task_recycler).setVisibility(View.VISIBLE);
    }

    public final void setupBanners(final CustomBannerLayout cbBanner, final List<WalkIndexBean.BannerBean> banners) {
        if (banners != null && banners.size() > 0) {
            cbBanner.setVisibility(View.VISIBLE);
            cbBanner.setImageLoader(new BannerImageLoader());
            cbBanner.setAutoPlay(true);
            cbBanner.setOnBannerClickListener(new CustomBannerLayout.OnBannerClickListener() {
                @Override
                public void onBannerClick(View view, int position) {
                    // The click reads from the list captured for this setup; each render sets a
                    // new listener with its own list.
                    WalkIndexBean.BannerBean itemBean = banners.get(position);
                    if (itemBean != null && !TextUtils.isEmpty(itemBean.getJump_url())) {
                        ActivityLauncher.openLinkWithSign(itemBean.getJump_url(), "1".equals(itemBean.getNeed_sign()), getContext());
                        AdStatisticsManager.getInstance().addClickStatExtra("8", "0", "0", banners.get(position).getTitle());
                        Map<String, Object> buttonTrack = new HashMap<>();
                        buttonTrack.put("banner_title", itemBean.getTitle());
                        MobclickAgent.onEventObject(getContext(), "personal_banner_click", buttonTrack);
                        AdStatisticsManager.getInstance().sendPositionStat("personal_B1");
                    }
                }
            });
            // 343x108 is the fallback size. Any parse failure leaves both values there, because
            // height is parsed after width and the catch resets only width.
            int width = 343;
            int height = 108;
            List<String> bannerUrls = new ArrayList<>();
            WalkIndexBean.BannerBean bannerBean = banners.get(0);
            try {
                width = Integer.parseInt(bannerBean.getWidth());
                height = Integer.parseInt(bannerBean.getHeight());
            } catch (NumberFormatException e) {
                width = 343;
            }
            if (width <= 0) {
                width = 343;
                height = 108;
            }
            int screenWidth = DimenUtils.getScreenWidth() - DimenUtils.dp2px(32);
            // All banners share the first banner's aspect ratio. For example, a 328 px wide banner
            // with the 343x108 ratio gets a height of 103.
            int screenHeight = screenWidth * height / width;

            cbBanner.setBannerSize(screenWidth, screenHeight);

            // Every banner's image URL is passed, though the size comes only from the first
            // banner.
            for (int i = 0; i < banners.size(); i++) {
                bannerUrls.add(banners.get(i).getImg_url());
            }
            cbBanner.setImages(bannerUrls);
            // Show stats are sent each time banners are set up, so on every render that has
            // banners.
            MobclickAgent.onEvent(AppContext.getApplication(), "personal_banner_show");
            AdStatisticsManager.getInstance().addShowStat("8", "0", "0", "");
        } else {
            cbBanner.setVisibility(View.GONE);
        }

    }

    @Override
    public void update(Observable o, Object arg) {
        // Only the withdrawal-tips command from a CpaMessageNotifier is handled; other
        // notifications are ignored here.
        if (o instanceof CpaMessageNotifier && arg != null && arg instanceof String && "cmd_withdrawal_tips".equals((String) arg)) {
            UserConfigBean userConfigBean = ConfigManager.getInstance().getUserConfig();
            if (userConfigBean != null && "1".equals(userConfigBean.getNew_withdraw())) {
                findView(R.id.mine_sum_gif).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.mine_sum_gif).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tips弹窗
     */
    @Override
    public void showTipsDialog(final PerCenterTipsBean tipsBean) {
        // Without an image path no dialog is built.
        if (TextUtils.isEmpty(tipsBean.getImg_path())) {
            return;
        }
        final ContentDialog hbDialog = ContentDialog.create(getActivity());
        LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
        View dialogContent = mLayoutInflater.inflate(R.layout.dialog_hongbao, null);
        ImageView imgHb = dialogContent.findViewById(R.id.icon_hongbao_bg);
        imgHb.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgHb.getLayoutParams();
        // The size starts from the screen width and a 260:334 ratio, and is replaced by the
        // server size when both values parse.
        int screenWidth = ScreenUtils.getScreenWidth();
        // The default height keeps a 260:334 ratio; a 1080 px screen gives 1080 * 334 / 260 = 1387
        // px.
        int screenHeight = screenWidth * 334 / 260;
        try {
            int tempScreenWidth = Integer.parseInt(tipsBean.getImg_width());
            int tempScreenHeight = Integer.parseInt(tipsBean.getImg_height());
            // Assigned only after both values parse, so a bad height keeps the default size.
            screenWidth = tempScreenWidth;
            screenHeight = tempScreenHeight;
            // A server image wider than the screen is scaled to screen width, with its ratio
            // rounded to two decimals: 1200x1500 on a 1080 px screen gives factor 1.25 and
            // 1080x1350. A server size no wider than the screen is used unchanged.
            if (screenWidth > ScreenUtils.getScreenWidth()) {
                //适配一下高度,使图片宽度充满整个屏幕
                float heightFactor = screenHeight / (float) screenWidth;
                BigDecimal heightFactor_bd = new BigDecimal((double) heightFactor);
                screenHeight = (int) (ScreenUtils.getScreenWidth() * heightFactor_bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                screenWidth = ScreenUtils.getScreenWidth();
            }
        } catch (NumberFormatException e) {
        }
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        ImageLoader.getInstance().loadImage(imgHb, tipsBean.getImg_path(), R.drawable.ic_zrbpwx_hongbao_tvllzr_bg);
        imgHb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the jump URL when present, records the click and then always closes
                // the dialog.
                if (!TextUtils.isEmpty(tipsBean.getJump_url())) {
                    ActivityLauncher.openLink(tipsBean.getJump_url());
                }
                Map<String, Object> buttonTrack = new HashMap<>();
                buttonTrack.put("tips_alias", tipsBean.getAlias());
                MobclickAgent.onEventObject(getContext(), "personal_center_tips_click", buttonTrack);
                AdStatisticsManager.getInstance().addClickStatExtra("4", "0", "0", tipsBean.getTitle());
                hbDialog.dismiss();
            }
        });
        dialogContent.findViewById(R.id.icon_hongbao_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> closeTrack = new HashMap<>();
                closeTrack.put("tips_alias", tipsBean.getAlias());
                MobclickAgent.onEventObject(getContext(), "personal_center_tips_close", closeTrack);
                hbDialog.dismiss();
            }
        });
        hbDialog.setCancelable(true);
        hbDialog.setOutsideCancelable(true);
        // The dialog is shown, and its show stats sent, only while the activity is alive.
        if (getActivity() != null && !getActivity().isFinishing()) {
            hbDialog.setContent(dialogContent);
            hbDialog.show();
            Map<String, Object> showTrack = new HashMap<>();
            showTrack.put("tips_alias", tipsBean.getAlias());
            AdStatisticsManager.getInstance().addShowStat("4", "0", "0", tipsBean.getTitle());
            MobclickAgent.onEventObject(getContext(), "personal_center_tips_show", showTrack);
        }
    }


    public final void showBindInviterDialog() {
        // Does nothing once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        final ContentDialog dialog = ContentDialog.create(getActivity());
        LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
        View dialogContent = mLayoutInflater.inflate(R.layout.dialog_bind_inviter, null);
        dialogContent.findViewById(R.id.invite_code_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final EditText editText = dialogContent.findViewById(R.id.invite_code_input);
        dialogContent.findViewById(R.id.invite_code_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank code keeps the dialog open with a toast; otherwise the trimmed code goes
                // to presenter.bindInviter and the dialog closes at once, before any result.
                // onBindSuccess handles success.
                String inviterCode = editText.getText().toString().trim();
                if (TextUtils.isEmpty(inviterCode)) {
                    ToastUtils.show("请输入邀请码");
                    return;
                }
                presenter.bindInviter(inviterCode);
                dialog.dismiss();
            }
        });

        dialog.setContent(dialogContent);
        dialog.show();
    }


    public final void copyQqAndShowDialog(String qqNum) {
        // Empty numbers are ignored. The copy comes first, then a dialog, or a toast with the same
        // message when the activity is gone.
        if (TextUtils.isEmpty(qqNum)) {
            return;
        }
        DimenUtils.copyToClipboard(getContext(), qqNum);
        if (getActivity() != null && !getActivity().isFinishing()) {
            TipsDialog tipsDialog = TipsDialog.create(getActivity());
            tipsDialog.setTitleAndButtons("QQ号已复制成功", "知道了", "");
            tipsDialog.setMessage("已经成功复制商务合作QQ\n可以去QQ里添加好友了");
            tipsDialog.setCancelableFlag(true);
            tipsDialog.setOutsideCancelable(true);
            tipsDialog.show();
        } else {
            ToastUtils.show("已经成功复制商务合作QQ\n可以去QQ里添加好友了");
        }
    }
}
