/*
 * Shows a list of reward items in a RecyclerView, with an optional row of tab buttons above it
 * built from the tab list. Choosing a tab highlights it and asks SettingsManager to filter the
 * full rewardItems list; whatever list comes back replaces the adapter's data. Tapping an item may
 * send a reward claim through CplTaskPresenter, depending on the item's status and on whether
 * packageName is installed. The presenter reports back through the CplTaskCallback methods, which
 * hide the loading view and pass the result to the CplActionCallback listener. rewardItems and
 * currentTabPosition are shared by initView, selectTab and setRewardItems, and the list can only
 * be refreshed once initView has created the adapter.
 */
package com.io.cpl.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cpl.contract.CplTaskCallback;
import app.core.common.settings.SettingsManager;
import app.core.cpl.adapter.CplTaskRewardAdapter;
import app.core.cpl.callback.CplActionCallback;
import app.cpl.presenter.CplTaskPresenter;
import app.core.download.manager.ApkInstaller;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseFragment;
import com.io.cpa.bean.CPAResult;
import com.io.cpl.bean.CplReceiveInfo;
import com.io.cpl.bean.CplTaskRewardItem;
import com.io.cpl.bean.CplTaskTab;
import com.io.cpl.bean.CplWeekInfo;
import com.io.cpl.ui.activity.CplTaskDetailActivity;
import com.io.util.ScreenUtils;
import com.io.view.layout.DataLoadingView;
import com.io.view.widget.LinearLayoutManagerWithScrollTop;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: CPL 任务奖励列表
 */
public class CplTaskRewardListFragment extends BaseFragment<CplTaskPresenter> implements CplTaskCallback {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cpl_task_reward;
    }

    /**
     * Created in initView and kept so getFirstVisibleView can query positions later.
     */
    public LinearLayoutManagerWithScrollTop layoutManager;

    public CplTaskRewardAdapter adapter;

    /**
     * Full, unfiltered reward list. Tab filtering always reads from this list, and setRewardItems
     * replaces it.
     */
    public List<CplTaskRewardItem> rewardItems;

    /**
     * When null or empty, no tab row is shown and the whole rewardItems list is displayed.
     */
    public List<CplTaskTab> tabs;

    /**
     * One TextView per tab, in the same order as tabs. Each view's tag holds its CplTaskTab, so
     * index i here matches the position stored on that tab.
     */
    public List<TextView> tabViews;

    public String rewardType;

    /**
     * When non-empty, a claim is only sent if this package is installed.
     */
    public String packageName;

    public CplActionCallback listener;

    public String appKey;

    /**
     * Index into tabViews of the last selected tab. setRewardItems uses it to apply that tab's
     * filter again.
     */
    public int currentTabPosition = 0;

    /**
     * Leaves the presenter and all data null. Item taps then do nothing because of the presenter
     * check, and the list starts empty.
     */
    public CplTaskRewardListFragment() {

    }

    @Override
    public void initView() {
        LinearLayout rlTabLayout = findView(R.id.rl_tab);
        // Clearing both the layout and tabViews lets initView run again without duplicating tabs.
        rlTabLayout.removeAllViews();
        if (tabViews == null) {
            tabViews = new ArrayList<>();
        }
        tabViews.clear();
        if (tabs != null && tabs.size() > 0) {
            rlTabLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < tabs.size(); i++) {
                CplTaskTab item = tabs.get(i);
                final TextView tv = new TextView(getContext());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tv.setText(item.getTitle());
                tv.setBackgroundResource(R.drawable.bg_cpl_app_selector);
                if (i == 0) {
                    // Only the selected state is set here. Text colours are applied by the
                    // selectTab call at the end of initView.
                    tv.setSelected(true);
                }
                // Stores the index on the tab model itself, so selectTab can record
                // currentTabPosition from the tab alone.
                item.setPosition(i);
                tv.setTag(item);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CplTaskTab tab = (CplTaskTab) v.getTag();
                        selectTab(tab);
                    }
                });
                tabViews.add(tv);
                // 12dp horizontal and 5dp vertical padding, plus an 8dp margin on each side, which
                // puts 16dp between neighbouring tabs.
                int paddingH = ScreenUtils.dp2px(12);
                int margin = ScreenUtils.dp2px(8);
                int paddingV = ScreenUtils.dp2px(5);
                tv.setPadding(paddingH, paddingV, paddingH, paddingV);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = margin;
                lp.rightMargin = margin;
                rlTabLayout.addView(tv, lp);
            }
        } else {
            rlTabLayout.setVisibility(View.GONE);
        }

        // 任务列表
        RecyclerView recyclerView = findView(R.id.recycler_view);
        layoutManager = new LinearLayoutManagerWithScrollTop(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // Starts with no data; the list is filled by selectTab or setNewData at the end of initView.
        adapter = new CplTaskRewardAdapter(null);
        adapter.setUpFetchEnable(true);
        DataLoadingView mEmptyDataView = new DataLoadingView(getContext());
        mEmptyDataView.setEmptyText("暂无任务数据");
        adapter.setEmptyView(mEmptyDataView);
        recyclerView.setAdapter(adapter);

        adapter.setOnRewardClickListener(new CplTaskRewardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CplTaskRewardItem item, int position) {
                if (presenter != null) {
                    // Status "2" taps are ignored and status "3" is handled on its own. Every
                    // other status goes on to a claim.
                    if ("2".equals(item.getStatus())) {
                        return;
                    }
                    // 状态为 3 时弹出 QQ 对话框
                    if ("3".equals(item.getStatus())) {
                        if (getActivity() instanceof CplTaskDetailActivity) {
                            ((CplTaskDetailActivity) getActivity()).showQQDialog();
                        }
                        return;
                    }
                    // 领奖
                    if (!TextUtils.isEmpty(packageName)) {
                        // If packageName is set but that app is not installed, the listener gets
                        // an error message instead of a claim being sent. The position travels
                        // with the request and comes back to onReceiveSuccess.
                        if (!ApkInstaller.getInstance().isInstalled(getContext(), packageName)) {
                            if (listener != null) {
                                listener.onReceiveError("请先下载安装");
                            }
                        } else {
                            presenter.requestReceiveReward(rewardType, item.getTask_id(), item.getLevel(), appKey, item.getCard_reward_money(), position, false);
                        }
                    } else {
                        presenter.requestReceiveReward(rewardType, item.getTask_id(), item.getLevel(), appKey, item.getCard_reward_money(), position, false);
                    }
                }
            }
        });
        // Initial content: with tabs, the first tab's filter is applied; without tabs, the full
        // list is shown.
        if (tabViews != null && tabViews.size() > 0) {
            selectTab((CplTaskTab) tabViews.get(0).getTag());
        } else {
            adapter.setNewData(rewardItems);
        }
    }

    /**
     * Returns early when the tab is null, its tag is empty, or there are no tab views.
     * Highlighting compares tag strings rather than objects, so each view whose tab has the same
     * tag turns white and selected, and all others turn dark grey. The list handed to the callback
     * replaces the adapter data, provided the adapter exists.
     */
    public final void selectTab(CplTaskTab tab) {
        if (tab == null || TextUtils.isEmpty(tab.getTag())) {
            return;
        }
        if (tabViews == null || tabViews.size() <= 0) {
            return;
        }
        this.currentTabPosition = tab.getPosition();
        String tag = tab.getTag();
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tv = tabViews.get(i);
            if (tv.getTag() != null) {
                CplTaskTab item = (CplTaskTab) tv.getTag();
                int color1 = Color.parseColor(tag.equals(item.getTag()) ? "#FFFFFF" : "#333333");
                tv.setTextColor(color1);
                tv.setSelected(tag.equals(item.getTag()));
            }
        }
        SettingsManager.getInstance().filterRewardItems(rewardItems, tab, new SettingsManager.RewardListCallback() {
            @Override
            public void onRewardList(List<CplTaskRewardItem> list) {
                if (adapter != null) {
                    adapter.setNewData(list);
                }
            }
        });
    }

    @SuppressLint("ValidFragment")
    public CplTaskRewardListFragment(String rewardType, List<CplTaskTab> tabs, List<CplTaskRewardItem> list, CplActionCallback listener, String packageName, String appKey) {
        // The presenter is created and this fragment attached as its view here, before any
        // lifecycle call, so claims can be made as soon as initView wires up the click listener.
        this.presenter = new CplTaskPresenter();
        presenter.attachView(this);
        this.rewardType = rewardType;
        this.rewardItems = list;
        this.tabs = tabs;
        this.listener = listener;
        this.packageName = packageName;
        this.appKey = appKey;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void showLoadingView() {
        // Shown while a reward claim is being sent.
        showLoading("领取中,请稍后...");
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void onWeekInfo(CplWeekInfo weekInfo) {

    }

    @Override
    public void onCpaInfo(CPAResult result, int position) {

    }

    @Override
    public void onReceiveSuccess(CplReceiveInfo receiveInfo, int position, boolean isShip) {
        hideLoading();
        if (listener != null) {
            // The position argument is not used. The listener always receives 0 as its first
            // argument, along with the receive info and the isShip flag.
            listener.onReceive(0, receiveInfo, isShip);
        }
    }

    @Override
    public void showError(int errorType, String error) {
        hideLoading();
        // Every error is shown as a toast first. Error type 12301 then calls listener.update();
        // any other type is passed on through onReceiveError.
        ToastUtils.show(error);
        if (listener != null) {
            if (12301 == errorType) {
                listener.update();
            } else {
                listener.onReceiveError(error);
            }
        }
    }

    @Override
    public void complete() {

    }

    // 奖励列表发生变化
    public void setRewardItems(List<CplTaskRewardItem> list) {
        this.rewardItems = list;
        // Before initView has run, the list is only stored, and initView shows it later.
        if (adapter != null) {
            // 刷新 adapter 的列表 当前应该选中 tab
            if (tabViews != null && tabViews.size() > currentTabPosition) {
                // The size check keeps currentTabPosition inside tabViews. Without tabs, the new
                // list is shown unfiltered.
                selectTab((CplTaskTab) tabViews.get(currentTabPosition).getTag());
            } else {
                adapter.setNewData(rewardItems);
            }
        }
    }

    public View getFirstVisibleView() {
        // Returns null while there is no layout manager or adapter, or the list is empty.
        // Otherwise it returns the view at the first visible position, which can itself be null if
        // that row has no attached view.
        if (layoutManager == null || adapter == null || adapter.getData().size() <= 0) {
            return null;
        }
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        View listLayout = layoutManager.findViewByPosition(firstVisibleItemPosition);
        return listLayout;
    }

}
