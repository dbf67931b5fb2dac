/*
 * Shows the daily sign-in screen. SignPresenter loads the sign task, and showSignTask turns the
 * returned NewSignTaskBean into the header red packets, the day strip and the body, recommended,
 * additional and game sections. A click on the sign button passes through a chain of checks before
 * receiveReward asks the presenter to sign in: the all-complete tag, already received, unfinished
 * tasks and WeChat binding. receiveReward may first show an upgrade dialog, and an unbound account
 * first goes through a WeChat bind flow run by ThirdAuthPresenter. Presenter and auth callbacks
 * report results back to this fragment. The shared flags shouldLoad, guideShowing and
 * wxAuthPending decide whether onResume reloads, so dialogs, ad reporting and the WeChat round
 * trip don't start an extra load.
 */
package com.io.user.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.AppContext;
import ad.control.InterstitialManager;
import ad.control.RewardVideoManager;
import app.update.ConfigManager;
import app.core.index.adapter.GameListAdapter;
import app.route.ActivityLauncher;
import app.manager.CacheManager;
import user.adapter.SignStatusAdapter;
import app.ui.dialog.SignGuideDialog;
import app.ui.dialog.UpgradeDialog;
import app.ui.dialog.WxBindErrorDialog;
import app.core.user.manager.UserManager;
import app.core.account.manager.WxTokenProvider;
import app.account.presenter.SignPresenter;
import app.account.presenter.ThirdAuthPresenter;
import app.core.account.view.SignTaskView;
import app.core.account.view.ThirdAuthView;
import app.util.DimenUtils;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import app.net.callback.ResultCallback;
import app.net.http.WxLoginManager;
import app.dialog4.CommonTipsDialog;
import app.dialog4.ContentDialog;
import app.dialog4.TipsDialog;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.UpgradeTaskBean;
import com.io.ad.bean.AdConfig;
import com.io.base.BaseFragment;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.game.ui.XWGameWebActivity;
import com.io.index.bean.GameInfo;
import com.io.splash.bean.VideoTips;
import com.io.splash.manager.AppManager;
import com.io.user.bean.NewSignTaskBean;
import com.io.user.bean.SignSuccessBean;
import com.io.user.ui.BindPhoneActivity;
import com.io.user.ui.SignActivity;
import com.io.user.ui.SignRewardRecordActivity;
import com.io.user.ui.SignSuccessActivity;
import com.io.user.view.NewMainTaskView;
import com.io.user.view.NewPlusTaskView;
import com.io.user.view.SignRecommendTaskView;
import com.io.view.widget.IndexLinLayoutManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Serves as the sign task view and the third-party auth view, and as the single click listener for
 * the back icon, the rules title, the record entry and the two reward controls.
 */
public class SignTaskFragment extends BaseFragment<SignPresenter> implements SignTaskView, ThirdAuthView, View.OnClickListener {

    /**
     * Read from the arguments in onCreate; initViews uses it to show the back icon and pick the
     * bottom bar height.
     */
    public boolean showBack;
    /**
     * When false, initViews hides the status bar placeholder and lifts the header background by
     * 24dp.
     */
    public boolean showStatusBar;
    // reload the sign data on resume while true
    public boolean shouldLoad = true;
    /**
     * Hidden once the reward is received and shown again otherwise, on each showSignTask call.
     */
    public LinearLayout bottomLayout;
    /**
     * Scrolled fully down when the additional task still blocks the reward.
     */
    public NestedScrollView rootScroll;
    public RecyclerView dayRecycler;
    public SignStatusAdapter dayAdapter;

    /**
     * Set from each response, so it becomes null again as soon as a response carries no intercept.
     * While it is non-null, receiveReward shows UpgradeDialog instead of signing in.
     */
    public UpgradeTaskBean upgradeIntercept;
    /**
     * Server day index kept as a string. "0" drives the guide, the tips broadcast and the choice
     * of rules dialog, and the value is parsed as an int to scroll the day strip.
     */
    public String todayIndex;
    public String money;
    public String additionalMoney;
    /**
     * Must be true, together with additionalTaskDone, before a reward click goes on to binding or
     * signing in.
     */
    public boolean bodyTaskDone;
    /**
     * Defaults to true when the response has no additional task, so that a missing task never
     * blocks the reward.
     */
    public boolean additionalTaskDone;
    /**
     * Taken from bind_wx == "1", and set to true directly in authSuccess.
     */
    public boolean wxBound;
    /**
     * Taken from receive_state == "1". When true, the bottom bar is hidden and a reward click does
     * nothing.
     */
    public boolean received;

    /**
     * Created on the first bindWeixin call and detached and cleared in onDestroy.
     */
    public ThirdAuthPresenter wxAuthPresenter;
    public TextView signActionButton;
    /**
     * Server hint text for the case where receiving is blocked. When it is empty, the app's
     * default task tips string is used instead.
     */
    public String tipsReceiveText;
    // set while the WeChat authorization is in progress
    public boolean wxAuthPending = false;

    /**
     * onResume skips reloading while this is true; the guide dialog's dismiss listener clears it.
     */
    public boolean guideShowing = false;
    // set in onDestroy so the lazy-load retry stops
    private boolean destroyed = false;
    /**
     * Its spinner is stopped in complete().
     */
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Puts both flags into the arguments bundle so that onCreate can read them back when the
     * fragment is created.
     */
    public static SignTaskFragment newInstance(boolean showBack, boolean showStatusBar) {
        SignTaskFragment taskFragment = new SignTaskFragment();
        Bundle args = new Bundle();
        args.putBoolean("showBack", showBack);
        args.putBoolean("showStatusBar", showStatusBar);
        taskFragment.setArguments(args);
        return taskFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_task;
    }

    @Override
    public void showBinding() {

    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            showBack = args.getBoolean("showBack", false);
            showStatusBar = args.getBoolean("showStatusBar", true);
        }
    }

    @Override
    public void initViews() {
        // The negative top margin moves the header image up by 24dp into the space the hidden
        // status bar would use.
        if (!showStatusBar) {
            findView(R.id.status_bar).setVisibility(View.GONE);
            FrameLayout.LayoutParams headBgParam = (FrameLayout.LayoutParams) ((ImageView) findView(R.id.sign_head_bg)).getLayoutParams();
            headBgParam.topMargin = -DimenUtils.dp2px(24f);
        }

        bottomLayout = findView(R.id.sign_bottom_layout);

        ImageView backIv = findView(R.id.back_iv);
        // The bottom bar is 52dp tall when the back icon is shown and 67dp when it is not.
        if (showBack) {
            backIv.setVisibility(View.VISIBLE);
            backIv.setOnClickListener(this);

            bottomLayout.getLayoutParams().height = DimenUtils.dp2px(52f);
        } else {
            backIv.setVisibility(View.GONE);
            bottomLayout.getLayoutParams().height = DimenUtils.dp2px(67f);
        }
        findView(R.id.title_rules).setOnClickListener(this);

        rootScroll = findView(R.id.root_scroll);

        swipeRefresh = findView(R.id.swipe_fresh_layout);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
        // Pull-to-refresh reloads the same sign task; complete() later stops the spinner.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showLoading("签到数据获取中...");
                presenter.loadSignTask();
            }
        });

        dayRecycler = findView(R.id.sign_day_recycler);
        // Horizontal day strip. The adapter starts with no data and is filled in showSignTask.
        dayRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        dayAdapter = new SignStatusAdapter(null);
        dayRecycler.setAdapter(dayAdapter);

        LinearLayout rewardLy = findView(R.id.sign_task_get_rewardLy);
        signActionButton = findView(R.id.current_sign_btn);

        // The sign button and the reward row share one branch in onClick, which decides by the tag
        // and by the current state flags.
        signActionButton.setOnClickListener(this);

        rewardLy.setOnClickListener(this);

        findView(R.id.sign_record_flag).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(wxAuthPending){
            wxAuthPending = false;
            hideLoading();
        }else {
            // shouldLoad is false while the upgrade dialog is open or an ad report is pending, so
            // those resumes don't fetch again.
            if (shouldLoad && !guideShowing  && getUserVisibleHint()) {
                showLoading(AppManager.getInstance().getStrings().getData_loading());
                presenter.loadSignTask();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter only exists from this point on, so onLazyLoad may run before it and
        // loadSignData has to poll for it.
        presenter = new SignPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onReload() {
        super.onReload();
        showLoading(AppManager.getInstance().getStrings().getData_loading());
        presenter.loadSignTask();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        loadSignData();
    }

    // retries after 50 ms until the view and the presenter are ready
    public final void loadSignData(){
        // Each attempt waits 50 ms on an Rx timer and then checks on the main thread. A failed
        // check starts a new timer, so attempts repeat about every 50 ms with no limit other than
        // the destroyed flag.
        rx.Observable.timer(50L, TimeUnit.MILLISECONDS)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // On the lazy-load path the view or presenter may not exist yet, so the
                        // call keeps rescheduling itself until both are set or the fragment
                        // is destroyed.
                        if (getView() != null && presenter != null) {
                            showLoading("签到数据获取中...");
                            presenter.loadSignTask();
                            // The sign interstitial is requested only here, once the load has
                            // actually started on the lazy path.
                            InterstitialManager.getInstance().showSignInterstitial(getActivity(), true);
                        } else if (!destroyed) {
                            loadSignData();
                        }
                    }
                });
    }

    /**
     * Rebuilds the screen from one response, resetting the visibility of most sections on each
     * call so that a refresh replaces the earlier state. It also sets the fields that onClick,
     * receiveReward and the dialogs read later.
     */
    @Override
    public void showSignTask(final NewSignTaskBean task) {
        hideLoading();
        showContentView();

        upgradeIntercept = task.getUpgrade_intercept();
        todayIndex = task.getToday_index();
        money = task.getMoney();
        additionalMoney = task.getAdditional_money();
        tipsReceiveText = task.getTips_receive_reward_txt();
        // The flags compare a literal to the server value, so null or any value other than "1"
        // counts as false.
        received = "1".equals(task.getReceive_state());
        wxBound = "1".equals(task.getBind_wx());

        NewSignTaskBean.HeadDataBean head_data = task.getHead_data();
        final ImageView view = findView(R.id.sign_task_head_title);
        if (head_data != null) {
            if (!TextUtils.isEmpty(head_data.getDescribe_1())) {
                ((TextView) findView(R.id.sign_task_head_desc)).setText(head_data.getDescribe_1());
            }

            LinearLayout left_sign_item = findView(R.id.left_sign_item);
            ImageView right_sign_item = findView(R.id.right_sign_item);

            // All-complete status "2": the header shows the finished title, both side packets use
            // the finished background, the middle packet shows finished, and the button gets tag
            // "2", which onClick turns into a navigation.
            if ("2".equals(task.getAll_complete_status())) {
                view.setImageResource(R.drawable.bg_qkr_sign2_head_exurq_title2);

                left_sign_item.setVisibility(View.VISIBLE);
                findView(R.id.left_sing_title).setVisibility(View.INVISIBLE);
                findView(R.id.left_sing_money).setVisibility(View.INVISIBLE);
                left_sign_item.setBackgroundResource(R.drawable.bg_icch_sign_hb_jxha_finish);

                findView(R.id.middle_sign_item).setVisibility(View.VISIBLE);
                findView(R.id.middle_sign_finish).setVisibility(View.VISIBLE);
                findView(R.id.middle_sign_money).setVisibility(View.GONE);

                signActionButton.setText("去赚更多");
                signActionButton.setTag("2");

                right_sign_item.setVisibility(View.VISIBLE);
                right_sign_item.setImageResource(R.drawable.bg_icch_sign_hb_jxha_finish);
            } else {
                view.setImageResource(R.drawable.bg_busycr_sign2_head_ufpd_title);
                // Tag "1" sends a click down the normal sign path in onClick.
                signActionButton.setTag("1");

                List<NewSignTaskBean.HeadDataBean.HongBaoListBean> hong_bao_list = head_data.getHong_bao_list();
                // On day "0" the yesterday packet starts hidden, and the loop shows it again only
                // if an entry with day_index "-1" exists.
                if ("0".equals(todayIndex)) {
                    left_sign_item.setVisibility(View.INVISIBLE);
                }

                // Entries are matched by day_index: "-1" fills the yesterday packet, "0" fills
                // today's packet and the button text, and "1" shows the closed tomorrow packet.
                // Null entries and other indexes change nothing.
                for (int i = 0; i < hong_bao_list.size(); i++) {
                    NewSignTaskBean.HeadDataBean.HongBaoListBean bean = hong_bao_list.get(i);
                    if (bean != null && "-1".equals(bean.getDay_index())) {
                        left_sign_item.setVisibility(View.VISIBLE);
                        left_sign_item.setBackgroundResource(R.drawable.bg_zadw_sign_hb_lkrhhz_open);
                        findView(R.id.left_sing_title).setVisibility(View.VISIBLE);
                        findView(R.id.left_sing_money).setVisibility(View.VISIBLE);
                        ((TextView) findView(R.id.yesterday_money)).setText(bean.getMoney());
                    } else if (bean != null && "0".equals(bean.getDay_index())) {
                        findView(R.id.middle_sign_item).setVisibility(View.VISIBLE);
                        findView(R.id.middle_sign_finish).setVisibility(View.GONE);
                        findView(R.id.middle_sign_money).setVisibility(View.VISIBLE);
                        ((TextView) findView(R.id.today_money)).setText(bean.getMoney());

                        // The button text depends on whether today's packet has already been
                        // received.
                        if ("1".equals(bean.getReceive_state())) {
                            signActionButton.setText("已到账");
                        } else {
                            signActionButton.setText("签到提现");
                        }
                    } else if (bean != null && "1".equals(bean.getDay_index())) {
                        right_sign_item.setVisibility(View.VISIBLE);
                        right_sign_item.setImageResource(R.drawable.bg_xmr_sign_hb_lyau_close);
                    }
                }

            }

        }

        // The reward row text is filled only while the reward is still open, using money in the
        // app's title format.
        if (received) {
            findView(R.id.sign_done).setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            findView(R.id.sign_done).setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);

            ((TextView) findView(R.id.sign_task_get_reward)).setText(String.format(AppManager.getInstance().getStrings().getUser_task_title(), money));
        }

        if (task.getDay_list() != null && task.getDay_list().size() > 0) {
            findView(R.id.sign_day_layout).setVisibility(View.VISIBLE);
            dayAdapter.setNewData(task.getDay_list());
            if (dayRecycler != null) {
                // Scrolls after 500 ms so that the new items are laid out first. For example,
                // todayIndex "3" with 7 days scrolls to position 2, while "0", "1" or any index at
                // or above the list size leaves the strip unchanged. A non-numeric index is caught
                // and only logged.
                dayRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int index = Integer.parseInt(todayIndex);
                            if (index > 1 && index < task.getDay_list().size()) {
                                dayRecycler.scrollToPosition(index - 1);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }, 500L);
            }
        } else {
            findView(R.id.sign_day_layout).setVisibility(View.GONE);
        }


        final NewMainTaskView taskView = findView(R.id.sign_main_task);
        // The main task view shows the body task only when it has no recommended ads; a body task
        // with ads is shown by the recommend view below instead.
        if (task.getBody_task() != null && (task.getBody_task().getRecommend_ad() == null || task.getBody_task().getRecommend_ad().size() == 0)) {
            taskView.setVisibility(View.VISIBLE);
            taskView.setData(task.getBody_task());
            taskView.setTaskClickListener(new NewMainTaskView.TaskClickListener() {
                @Override
                public void onTaskOpen(String url) {
                    ActivityLauncher.openUrl(url);
                }

                @Override
                public void onTaskAd(String posId) {
                    // Ad tasks go through loadSignAd with the body task's own tips config, which
                    // loadSignAd modifies.
                    loadSignAd(posId, task.getBody_task().getTips_config());
                }

                @Override
                public void onTaskComplete() {
                }
            });

            // Only the branch that shows a body task sets bodyTaskDone, so when there is no body
            // task it keeps its earlier value.
            bodyTaskDone = "1".equals(task.getBody_task().getComplete_state());
        } else {
            taskView.setVisibility(View.GONE);
        }

        SignRecommendTaskView recommendTaskView = findView(R.id.sign_recommend_task);
        // The body task's recommended ads take priority. Only when it has none does the top-level
        // recommend_ad list fill the view, under the app's default title, and that branch leaves
        // bodyTaskDone unchanged.
        if (task.getBody_task() != null && task.getBody_task().getRecommend_ad() != null && task.getBody_task().getRecommend_ad().size() > 0) {
            recommendTaskView.setVisibility(View.VISIBLE);
            recommendTaskView.bindTitle(task.getBody_task().getTitle(), "checkin_4_0");
            recommendTaskView.setData(task.getBody_task().getRecommend_ad());
            recommendTaskView.setTaskLinsenter(new SignRecommendTaskView.TaskListener() {
                @Override
                public void onRecommendLoad() {
                    // The recommend view reports its own loading start and end, which are mapped
                    // onto the fragment's loading overlay.
                    showLoading(AppManager.getInstance().getStrings().getData_loading());
                }

                @Override
                public void onRecommendDone() {
                    hideLoading();
                }
            });
            bodyTaskDone = "1".equals(task.getBody_task().getComplete_state());
        } else if (task.getRecommend_ad() != null && task.getRecommend_ad().size() > 0) {
            recommendTaskView.setVisibility(View.VISIBLE);
            recommendTaskView.bindTitle(AppManager.getInstance().getStrings().getUser_zhuan(), "checkin_4_0");
            recommendTaskView.setData(task.getRecommend_ad());
            recommendTaskView.setTaskLinsenter(new SignRecommendTaskView.TaskListener() {
                @Override
                public void onRecommendLoad() {
                    showLoading(AppManager.getInstance().getStrings().getData_loading());
                }

                @Override
                public void onRecommendDone() {
                    hideLoading();
                }
            });
        } else {
            recommendTaskView.setVisibility(View.GONE);
        }

        NewPlusTaskView additionalView = findView(R.id.sign_additional_task);
        // The additional task view appears only when that task has recommended ads. It also shows
        // additionalMoney.
        if (task.getAdditional_task() != null && task.getAdditional_task().getRecommend_ad() != null && task.getAdditional_task().getRecommend_ad().size() > 0) {
            additionalView.setVisibility(View.VISIBLE);
            additionalView.bindData(task.getAdditional_task(), additionalMoney);
            additionalView.setTaskLinsenter(new NewPlusTaskView.TaskListener() {
                @Override
                public void onAdditionalLoad() {
                    showLoading(AppManager.getInstance().getStrings().getData_loading());
                }

                @Override
                public void onAdditionalDone() {
                    hideLoading();
                }
            });
            additionalTaskDone = "1".equals(task.getAdditional_task().getComplete_state());
        } else {
            additionalView.setVisibility(View.GONE);
            additionalTaskDone = true;
        }

        // Tells cache observers to show the sign tips only on day "0" with both tasks done and the
        // reward not yet received; in every other case it tells them to hide the tips.
        if ("0".equals(todayIndex) && bodyTaskDone && additionalTaskDone && !received) {
            CacheManager.getInstance().notifyObservers("cmd_show_sign_tips");
        } else {
            CacheManager.getInstance().notifyObservers("cmd_hide_sign_tips");
        }

        // show the sign guide once, after the layout is measured
        boolean hasShowedGuide = SharedPrefs.getInstance().getBoolean("has_showed_sign_guide", false);
        // The listener removes itself on the first layout pass. It then passes the header title's
        // top and the main task view's top minus 72dp as anchors, plus whether the body task type
        // is "2".
        if ("0".equals(todayIndex) && !received && !hasShowedGuide) {
            swipeRefresh.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    swipeRefresh.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int firstItemTop = view.getTop();
                    int secondItemTop = taskView.getTop() - DimenUtils.dp2px(72f);
                    showSignGuide(firstItemTop, secondItemTop, task.getBody_task() != null && "2".equals(task.getBody_task().getTask_type()));
                }
            });
        }

        RecyclerView gaofanRecycler = findView(R.id.gaofan_recycler);
        // The game list section and its label are shown only when the response carries a non-empty
        // list.
        if(task.getGao_fan_ad() != null && task.getGao_fan_ad().size() > 0){
            gaofanRecycler.setVisibility(View.VISIBLE);
            findView(R.id.gaofan_label_layout).setVisibility(View.VISIBLE);
            gaofanRecycler.setLayoutManager(new IndexLinLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
            GameListAdapter gameListAdapter = new GameListAdapter(R.layout.item_games,null);
            gameListAdapter.setBgColor(Color.parseColor("#1AFF0600"));
            gameListAdapter.setEmptyEnabled(true);
            gameListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // Item views carry a GameInfo tag. jump_url takes priority; otherwise adlink
                    // opens the in-app web page titled with the ad name, and an item with neither
                    // does nothing.
                    if(view.getTag() != null){
                        GameInfo gameInfo = (GameInfo) view.getTag();
                        if(!TextUtils.isEmpty(gameInfo.getJump_url())){
                            ActivityLauncher.openUrl(gameInfo.getJump_url());
                        }else if(!TextUtils.isEmpty(gameInfo.getAdlink())){
                            Intent intent = new Intent(getContext(), XWGameWebActivity.class);
                            intent.putExtra("title", gameInfo.getAdname());
                            intent.putExtra("url", gameInfo.getAdlink());
                            startActivity(intent);
                        }
                    }
                }
            });
            gaofanRecycler.setAdapter(gameListAdapter);

            gameListAdapter.setNewData(task.getGao_fan_ad());
        }else{
            gaofanRecycler.setVisibility(View.GONE);
            findView(R.id.gaofan_label_layout).setVisibility(View.GONE);
        }
    }


    /**
     * The upgrade intercept comes before signing in. While its dialog is visible shouldLoad is
     * false, so a resume doesn't reload, and dismissing it turns reloading back on. The intercept
     * itself stays set, so each later call shows the dialog again until a reload returns none.
     */
    public final void receiveReward() {
        if (upgradeIntercept != null && getActivity() != null && !getActivity().isFinishing()) {
            UpgradeDialog dialog = new UpgradeDialog(getActivity());
            dialog.bindTask(upgradeIntercept);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    shouldLoad = false;
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    shouldLoad = true;
                }
            });
            dialog.show();
            return;
        }

        if (presenter != null) {
            showLoading(AppManager.getInstance().getStrings().getAct_receive());
            // Signs in for todayIndex with type "2". The outcome comes back through
            // showSignSuccess or showError.
            presenter.signIn(todayIndex, "2");
        }
    }

    /**
     * A non-empty code means a rebind, and the login result is bound to the user's stored phone
     * together with that code. A null or empty code means a first-time bind through third-party
     * login, using the WeChat nickname from the result.
     */
    public final void bindWeixin(String code) {
        String appid = SharedPrefs.getInstance().getString("bind_wx_appid");
        String secret = SharedPrefs.getInstance().getString("bind_wx_appsecret");
        if (TextUtils.isEmpty(appid) && TextUtils.isEmpty(secret)) {
            ToastUtils.show("微信配置为空，请联系客服~");
            return;
        }

        if (wxAuthPresenter == null) {
            wxAuthPresenter = new ThirdAuthPresenter();
            wxAuthPresenter.attachView(this);
        }

        // This is set before the login starts, so the onResume that follows the WeChat round trip
        // only clears the overlay and doesn't reload.
        wxAuthPending = true;
        showLoading("授权中,请稍后...");
        WxLoginManager.getInstance().login(getContext(), appid, secret, true, new ResultCallback() {
            @Override
            public void onError(int code, String msg) {
                hideLoading();
                // Error code 98 additionally shows a cancellable tips dialog. Every error path
                // ends by toasting the message.
                if (98 == code && getActivity() != null && !getActivity().isFinishing()) {
                    CommonTipsDialog tipsDialog = CommonTipsDialog.create(getActivity());
                    tipsDialog.setContent("取消微信绑定");
                    tipsDialog.setCancelableFlag(true);
                    tipsDialog.setOutsideCancelable(true);
                    tipsDialog.show();
                }
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess(JSONObject result) {
                hideLoading();
                // The code is captured from the enclosing method call, so the callback chooses its
                // path from how bindWeixin was called.
                if (!TextUtils.isEmpty(code)) {
                    wxAuthPresenter.bindPhone(result, UserManager.getInstance().getPhone(), code);
                } else {
                    wxAuthPresenter.thirdAuthLogin(result, result.optString("nickname"));
                }
            }
        });
    }

    /**
     * A WeChat status of "2" is routed to the rebind flow instead. Otherwise a non-cancellable
     * dialog shows the reward amount and offers a first-time bind.
     */
    public final void showBindWxDialog() {
        if ("2".equals(UserManager.getInstance().getWxStatus())) {
            showRebindWxDialog();
            return;
        }

        if (getActivity() != null && !getActivity().isFinishing()) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sign_bindwx, null);

            // money is inserted into the highlighted text exactly as the server sent it; for
            // example, "0.5" is shown as 0.5元.
            String html = "还差最后一步，绑定微信<br><font color=\"#FF7F4B\">" + money + "元</font>微信红包立即到账";
            TextView descTv = view.findViewById(R.id.bind_wx_text);
            descTv.setText(Html.fromHtml(html));

            final ContentDialog dialog = ContentDialog.create(getActivity());

            view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes null so that bindWeixin takes the first-time login path rather than
                    // the rebind path.
                    bindWeixin(null);
                    dialog.dismiss();
                }
            });

            view.findViewById(R.id.icon_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContent(view);
            dialog.setCancelableFlag(false);
            dialog.setOutsideCancelable(false);
            dialog.show();
        }
    }

    /**
     * Rebinding attaches WeChat to the account's phone number, so an account without one is sent
     * to bind a phone first and no dialog opens.
     */
    public final void showRebindWxDialog() {
        if (TextUtils.isEmpty(UserManager.getInstance().getPhone())) {
            ToastUtils.show("请先绑定手机号");
            BindPhoneActivity.startBindPhoneActivity();
            return;
        }

        if (getActivity() != null && !getActivity().isFinishing()) {
            TipsDialog dialog = TipsDialog.create(getActivity());
            dialog.setTitleAndButtons("微信绑定", "立即绑定", "");
            dialog.setMessage("您当前账号信息需重新绑定微信");
            dialog.setCallback(new TipsDialog.TipsCallback() {
                @Override
                public void onSubmit() {
                    super.onSubmit();
                    // Requests a code from WxTokenProvider. An empty result is ignored, and a
                    // non-empty one starts bindWeixin in rebind mode.
                    WxTokenProvider.getInstance().requestCode().subscribe(new Action1<String>() {
                        @Override
                        public void call(String token) {
                            if (!TextUtils.isEmpty(token)) {
                                bindWeixin(token);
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

    /**
     * guideShowing stays true from show until dismiss and blocks onResume reloads during that
     * time. The shown flag is saved right after show, so later responses skip the guide.
     */
    public final void showSignGuide(int headFlagTop, int firstItemTop, boolean showFlag) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            guideShowing = true;

            SignGuideDialog dialog = SignGuideDialog.create(getActivity());
            dialog.showGuide(headFlagTop, firstItemTop);
            dialog.setAdvanceEnabled(showFlag);
            dialog.setListener(new SignGuideDialog.SignGuideListener() {
                @Override
                public void onGuideStep(int step) {
                    super.onGuideStep(step);

                    // At step 2 the main task content is clicked programmatically, if it exists in
                    // the layout.
                    if (step == 2) {
                        RelativeLayout layout = findView(R.id.sign_main_content);
                        if (layout != null) {
                            layout.performClick();
                        }
                    }
                }

                @Override
                public void onDismissed() {
                    super.onDismissed();
                }

                @Override
                public void onGuideChanged(int step) {
                    super.onGuideChanged(step);
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    guideShowing = false;
                }
            });
            dialog.show();

            SharedPrefs.getInstance().putBoolean("has_showed_sign_guide", true);
        }
    }

    /**
     * Uses the first-day intro layout when todayIndex is "0" and the second intro layout
     * otherwise; the dialog can be closed by tapping outside it.
     */
    public final void showRulesDialog(boolean firstOpen) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            final ContentDialog dialog = ContentDialog.create(getActivity());

            View view;
            if (firstOpen) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sign_intro1, null);
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sign_intro2, null);
            }
            view.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContent(view);
            dialog.setOutsideCancelable(true);
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                // Back is only forwarded when the host is SignActivity; in any other host the
                // click does nothing.
                if (getActivity() instanceof SignActivity) {
                    ((SignActivity) getActivity()).onBackPressed();
                }
                break;
            case R.id.current_sign_btn:
            case R.id.sign_task_get_rewardLy:
                // The order of the checks matters. Tag "2" navigates first; then a received reward
                // stops the click; then unfinished tasks show a hint, scrolling to the bottom for
                // the additional task. Only when both tasks are done does the binding state choose
                // between receiveReward and the bind dialog.
                if ("2".equals(v.getTag())) {
                    ActivityLauncher.openUrl("lezhuan://navigation?type=1&content={\"target_id\":\"1\"}");
                } else if (received) {
                    // reward already received
                } else if (!bodyTaskDone || !additionalTaskDone) {
                    if (!bodyTaskDone) {
                        ToastUtils.show("请先完成签到任务");
                    } else if (!additionalTaskDone) {
                        rootScroll.fullScroll(View.FOCUS_DOWN);
                        ToastUtils.show(TextUtils.isEmpty(tipsReceiveText) ? AppManager.getInstance().getStrings().getUser_task_tips() : tipsReceiveText);

                    } else {
                        ToastUtils.show("请先完成签到任务");
                    }
                } else if (wxBound) {
                    receiveReward();
                } else {
                    showBindWxDialog();
                }
                break;
            case R.id.sign_record_flag:
                ActivityLauncher.startActivity(SignRewardRecordActivity.class.getName());
                break;
            case R.id.title_rules:
                // The rules dialog picks its layout from whether today is day "0".
                showRulesDialog("0".equals(todayIndex));
                break;
        }
    }

    @Override
    public void showReportSuccess(String type) {
        if (presenter != null) {
            showLoading(AppManager.getInstance().getStrings().getData_loading());
            presenter.loadSignTask();
        }
        shouldLoad = true;

        if ("1".equals(type) && "0".equals(todayIndex)) {
            ConfigManager.getInstance().fetchAppConfig();
        }
    }

    @Override
    public void showSignSuccess(SignSuccessBean data) {
        EventBus.getDefault().post(true, "user_sign_success");
        AppContext.getInstance().setSigned(true);

        if (presenter != null) {
            showLoading(AppManager.getInstance().getStrings().getData_loading());
            presenter.loadSignTask();
        }

        SignSuccessActivity.startSignSuccessActivity(data, false, "签到成功");

        CacheManager.getInstance().notifyObservers("cmd_hide_sign_tips");
    }

    @Override
    public void showError(int code, String t) {
        // Error 6003 only shows the receive hint and keeps the current content. Any other code
        // replaces the content with the error state view and its message.
        if (6003 == code) {
            ToastUtils.show(TextUtils.isEmpty(tipsReceiveText) ? AppManager.getInstance().getStrings().getUser_task_tips() : tipsReceiveText);
        } else {
            showStateView(R.drawable.ic_hkt_net_puxxx_error, t);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (wxAuthPresenter != null) {
            wxAuthPresenter.detachView();
            wxAuthPresenter = null;
        }

        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * An empty posId returns without requesting anything. A missing tips config is replaced by a
     * new VideoTips, and three show flags are set to "1" on whichever object is used, which
     * changes the body task's config itself when one was passed.
     */
    public final void loadSignAd(final String posId, VideoTips videoTips) {
        if (TextUtils.isEmpty(posId)) {
            return;
        }

        if (videoTips == null) {
            videoTips = new VideoTips();
        }
        videoTips.setTips_show_ks("1");
        videoTips.setTips_show_gdt("1");
        videoTips.setTips_show_csj("1");
        RewardVideoManager.getInstance()
                .requestWithCached("签到", "3", "0", videoTips)
                .subscribe(new Action1<AdConfig>() {
                    @Override
                    public void call(AdConfig adConfig) {
                        // Only an ad config with a non-empty ad code reports the task, passing its
                        // eCPM. shouldLoad is set to false first, so a resume before
                        // showReportSuccess doesn't reload.
                        if (adConfig != null && !TextUtils.isEmpty(adConfig.getAd_code()) && presenter != null ) {
                            shouldLoad = false;
                            presenter.reportTask(posId, "1", 1,adConfig.getEcpm());
                        }
                    }
                });
    }

    @Override
    public void authSuccess(String msg) {
        ToastUtils.show("微信绑定成功");
        wxBound = true;
        receiveReward();
    }

    @Override
    public void authFailed(int code, String msg) {
        if (1119 == code) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                final CommonTipsDialog dialog = CommonTipsDialog.create(getActivity());
                dialog.setContent(msg);
                dialog.setCancelableFlag(false);
                dialog.setOutsideCancelable(false);
                dialog.show();
            }
        } else if (1120 == code) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                final WxBindErrorDialog dialog = WxBindErrorDialog.create(getActivity());
                dialog.showTips(msg);
                dialog.cancelable(false);
                dialog.canceledOnTouchOutside(false);
                dialog.show();
            }
        } else {
            ToastUtils.show(msg);
        }
    }

    @Override
    public void complete() {
        swipeRefresh.setRefreshing(false);
        hideLoading();
        showContentView();
    }
}
