/*
 * Shows reward cards grouped under tabs. GameCardPresenter.loadCards runs once in onCreate and
 * again from the loading view's refresh. showCards stores the groups and the ad list, rebuilds one
 * tab per group and calls renderCards, which the tab listener also calls. renderCards shows the
 * selected group's cards when there are any; otherwise it shows an empty notice and, if ads exist,
 * a recommendation list. The showSimpleTask extra, when "1", sends back to a navigation URI
 * instead of finishing, and makes the first successful load open DianZhuanTaskActivity once.
 */
package com.io.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.activity.adapter.RewardCardAdapter;
import app.core.active.contract.CardView;
import app.presenter.GameCardPresenter;
import app.route.ActivityLauncher;
import app.ui.adapter2.GameRecommendAdapter;
import app.util.DimenUtils;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.androidkun.xtablayout.XTabLayout;
import com.io.active.bean.GameCardData;
import com.io.base.BaseActivity;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.game.ui.XWGameWebActivity;
import com.io.index.bean.GameInfo;
import com.io.splash.manager.AppManager;
import com.io.view.layout.DataLoadingView;
import com.io.view.widget.CustomTitleView;
import com.io.view.widget.IndexLinLayoutManager;

import java.util.List;

public class RewardCardActivity extends BaseActivity implements CardView {
    public GameCardPresenter presenter;
    public RewardCardAdapter cardAdapter;
    public XTabLayout cardTab;
    /**
     * True only when the extra is exactly "1"; it is set once in onCreate and decides how back
     * behaves.
     */
    public boolean showSimpleTask;
    /**
     * The initial "0" is replaced in onCreate by the extra, which is null when absent. showCards
     * sets it to null after its one use.
     */
    public String simpleTaskParam = "0";
    /**
     * Groups from the last successful load; renderCards reads the entry at tabIndex, so tabIndex
     * must stay within its size.
     */
    public List<GameCardData.ListBean> cardGroups;
    public List<GameInfo> gaoFanAds;//高返广告
    /**
     * Index into cardGroups. The tab listener stores g.getPosition() here before calling renderCards.
     */
    public int tabIndex = 0;
    /**
     * Added to cardAdapter through setEmptyView in initViews. Its refresh callback reloads the cards, and
     * showCardsError switches it to the empty or error text.
     */
    public DataLoadingView loadingView;

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        // In simple-task mode, back opens the navigation URI and does not call finish(); otherwise
        // the screen just closes.
        if (showSimpleTask) {
            ActivityLauncher.openUri("lezhuan://navigation?type=1&content={\"parext_show_home_dialog\":\"1\"}");
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_card);
        simpleTaskParam = getIntent().getStringExtra("showSimpleTask");
        // A null or empty extra gives false, as does any value other than "1".
        showSimpleTask = !TextUtils.isEmpty(simpleTaskParam) && simpleTaskParam.equals("1");
        presenter = new GameCardPresenter();
        presenter.attachView(this);
        // Loads only at creation; returning to this screen does not reload the cards.
        presenter.loadCards();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            // Nulled so the loading view's refresh callback, which checks for null, stops
            // requesting loads after destroy.
            presenter = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled here, while repeats from a held key go to
        // super. The press goes through onBackPressed so the simple-task redirect also applies to
        // the hardware key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initViews() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new IndexLinLayoutManager(this, IndexLinLayoutManager.VERTICAL, false));
        cardAdapter = new RewardCardAdapter(null);
        loadingView = new DataLoadingView(this);
        loadingView.setOnRefreshListener(new DataLoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Skips the request when the presenter is gone or a load is already running, so
                // repeated pulls don't queue duplicate loads.
                if (presenter != null && !presenter.isLoading()) {
                    presenter.loadCards();
                }
            }
        });
        loadingView.setHeight(DimenUtils.dp2px(500));

        cardAdapter.setEmptyView(loadingView);
        recyclerView.setAdapter(cardAdapter);
        CustomTitleView titleView = findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onTitleClick(View view) {
                onBackPressed();
            }
        });

        TextView gaofanLabel = findViewById(R.id.gaofan_label);
        gaofanLabel.setText(AppManager.getInstance().getStrings().getCard_more_title());

        cardTab = findViewById(R.id.card_tab);
        cardTab.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab g) {
                // Stores g.getPosition() in tabIndex, then renders the group at that index.
                tabIndex = g.getPosition();
                renderCards();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab g) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab g) {

            }
        });
    }

    @Override
    public void complete() {

    }

    @Override
    public void showCards(GameCardData ret) {
        if (loadingView != null) {
            loadingView.stopLoading();
        }
        closeProgressDialog();
        // Stored before the tabs are rebuilt, because renderCards reads these fields rather than
        // the bean.
        cardGroups = ret.getList();
        gaoFanAds = ret.getGao_fan_ad();
        cardTab.removeAllTabs();
        // Tabs are added in list order, so a tab's position matches its group's index in
        // cardGroups.
        for (GameCardData.ListBean item : ret.getList()) {
            XTabLayout.Tab tabItem = cardTab.newTab();
            tabItem.setText(item.getTxt());
            cardTab.addTab(tabItem);
        }
        renderCards();
        // Checked and then cleared, so a later reload through refresh does not start
        // DianZhuanTaskActivity a second time.
        if (!TextUtils.isEmpty(simpleTaskParam) && simpleTaskParam.equals("1")) {
            simpleTaskParam = null;
            ActivityLauncher.startActivity(DianZhuanTaskActivity.class.getCanonicalName());
        }
    }

    @Override
    public void showCardsError(int code, String error) {
        closeProgressDialog();
        // For code -2, the empty text is shown only when cardAdapter.getData() is empty, which leaves
        // cards already shown in place. Other codes always toast the error and show the error text
        // under the same condition.
        if (-2 == code) {
            if (loadingView != null && cardAdapter.getData().size() == 0) {
                loadingView.showEmpty(AppManager.getInstance().getStrings().getCard_empty());
                if (loadingView != null) {
                    loadingView.stopLoading();
                }
            }
        } else {
            ToastUtils.show(error);
            if (loadingView != null && cardAdapter.getData().size() == 0) {
                loadingView.showError(AppManager.getInstance().getStrings().getCard_error());
            }
        }
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showLoadingView() {
        // The dialog opened here is closed by closeProgressDialog in showCards or showCardsError.
        showProgressDialog(AppManager.getInstance().getStrings().getCard_query());
    }

    public final void renderCards() {
        List<GameCardData.CardListBean> openCards = cardGroups.get(tabIndex).getCard_list();
        RecyclerView rvRecommend = findViewById(R.id.recommend_recycler);
        TextView emptyTips = findViewById(R.id.reward_card_empty);
        // A null or empty card list takes the else branch: an empty notice plus either the
        // recommendation list or nothing.
        if (openCards != null && openCards.size() > 0) {
            findViewById(R.id.recycler_view).setVisibility(View.VISIBLE);
            rvRecommend.setVisibility(View.GONE);
            emptyTips.setVisibility(View.GONE);
            findViewById(R.id.recommend_label_layout).setVisibility(View.GONE);
            if (cardAdapter != null) {
                cardAdapter.setNewData(cardGroups.get(tabIndex).getCard_list());
            }
        } else {
            findViewById(R.id.recycler_view).setVisibility(View.GONE);
            emptyTips.setVisibility(View.VISIBLE);
            emptyTips.setText(AppManager.getInstance().getStrings().getCard_empty());
            if (gaoFanAds != null && gaoFanAds.size() > 0) {
                rvRecommend.setVisibility(View.VISIBLE);
                findViewById(R.id.recommend_label_layout).setVisibility(View.VISIBLE);
                rvRecommend.setLayoutManager(new LinearLayoutManager(this,
                        LinearLayoutManager.VERTICAL, false));
                // A new adapter and click listener are built every time an empty group is rendered
                // with ads present.
                GameRecommendAdapter gamesAdapter = new GameRecommendAdapter(null);
                gamesAdapter.setUpFetchEnable(true);
                gamesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (view.getTag() != null) {
                            GameInfo gameInfo = (GameInfo) view.getTag();
                            // jump_url takes priority. Without it, adlink opens in
                            // XWGameWebActivity titled with adname, and with neither the tap does
                            // nothing.
                            if (!TextUtils.isEmpty(gameInfo.getJump_url())) {
                                ActivityLauncher.openUri(gameInfo.getJump_url());
                            } else if (!TextUtils.isEmpty(gameInfo.getAdlink())) {
                                Intent intent = new Intent(getContext(), XWGameWebActivity.class);
                                intent.putExtra("title", gameInfo.getAdname());
                                intent.putExtra("url", gameInfo.getAdlink());
                                startActivity(intent);
                            }
                        }
                    }
                });
                rvRecommend.setAdapter(gamesAdapter);
                gamesAdapter.setNewData(gaoFanAds);
            } else {
                rvRecommend.setVisibility(View.GONE);
                findViewById(R.id.recommend_label_layout).setVisibility(View.GONE);
            }
        }
    }
}
