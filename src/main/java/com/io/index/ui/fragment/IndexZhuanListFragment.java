/*
 * Shows a ranked money list with label tabs above it and an expandable detail panel under each
 * row, driven by EarnPresenter through the IndexZhuanListView callbacks. onViewCreated creates and
 * attaches the presenter. The first onVisible gives the root a fixed height and requests tag "0".
 * showLists then builds the tabs once, fills the rows and restores wrap-content height. A tab tap
 * reloads the list for that tab's day tag, kept in currentTag, which detail requests also send.
 * One IndexZhuanListDetailView instance is moved between rows by toggleDetail and receives every
 * detail result or error.
 */
package com.io.index.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.index.EarnPresenter;
import app.core.home.mvp.view.IndexZhuanListView;
import app.util.DimenUtils;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseFragment;
import com.io.index.bean.IndexZhuanDetailBean;
import com.io.index.bean.IndexZhuanListBean;
import com.io.index.view.IndexZhuanListDetailView;
import com.io.index.view.IndexZhuanListItemView;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

public class IndexZhuanListFragment extends BaseFragment<EarnPresenter> implements IndexZhuanListView {

    private TabLayout tabLayout;
    private LinearLayout listLayout;
    private FrameLayout rootView;
    private IndexZhuanListDetailView detailView;
    /**
     * True once a list result has arrived; while false, onVisible fixes the height and loads tag
     * "0". It is set false again by an empty list, an error or onDestroyView.
     */
    private boolean heightFixed = false;
    /**
     * Labels from the first response that had any; while this holds entries, later responses leave
     * the tabs as they are.
     */
    private List<IndexZhuanListBean.LabelBean> labels;
    /**
     * Arrow of the row whose detail panel is open, kept so it can be turned back to 0 degrees when
     * another row opens.
     */
    private ImageView arrowView;
    /**
     * Day tag of the list last requested, "0" on first load and then the tag of a tapped tab;
     * toggleDetail sends it with every detail request.
     */
    private String currentTag;

    /**
     * 初始化
     */
    @Override
    public void initViews() {
        rootView = findView(R.id.root_view);
        listLayout = findView(R.id.zhuan_list_layout);
        tabLayout = findView(R.id.index_zhuan_tablayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String tag = (String) tab.getTag();
                // Ignores tabs without a tag and reselecting the current tag. A tap while the
                // presenter is loading keeps currentTag and sends no request.
                if (!TextUtils.isEmpty(tag)) {
                    if (!tag.equals(currentTag)) {
                        if (presenter != null) {
                            if (!presenter.isLoading()) {
                                currentTag = tag;
                                showLoading();
                                presenter.loadList(currentTag);
                            }
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The fixed height (content height plus 19dp) lets the loading state fill the page;
        // showLists turns it back into wrap content.
        if (!heightFixed) {
            if (presenter != null) {
                rootView.getLayoutParams().height = DimenUtils.getContentHeight() + DimenUtils.dp2px(19.0f);
                currentTag = "0";
                showLoading();
                presenter.loadList(currentTag);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
        // Cleared so a recreated view, which gets a fresh presenter in onViewCreated, rebuilds its
        // tabs and reloads on the next onVisible instead of reusing views from the destroyed
        // hierarchy.
        heightFixed = false;
        labels = null;
        detailView = null;
        arrowView = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_zhuan_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is made on every view creation and detached again in onDestroyView.
        presenter = new EarnPresenter();
        presenter.attachView(this);
    }

    /**
     * 更新数据
     */
    @Override
    public void showLists(IndexZhuanListBean bean) {
        if (!heightFixed) {
            rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            heightFixed = true;
        }
        hideLoading();
        // Tabs are built only while no labels are cached, so switching tabs reloads the rows
        // without rebuilding the tab strip.
        if (labels == null || labels.size() == 0) {
            labels = bean.getLabel();
            tabLayout.removeAllTabs();
            if (labels != null && labels.size() > 0) {
                tabLayout.setVisibility(View.VISIBLE);
                for (IndexZhuanListBean.LabelBean label : labels) {
                    // TabLayout selects the first tab added to an empty layout and reports it to
                    // the listener, which sends no request when that tab's tag equals currentTag
                    // or the presenter is still loading.
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setText(label.getTxt());
                    // The label's day value becomes the tab tag that onTabSelected passes to
                    // loadList.
                    tab.setTag(label.getDay());
                    tabLayout.addTab(tab);
                }
            } else {
                tabLayout.setVisibility(View.GONE);
            }
        }
        // Rows are rebuilt on every result; the cached detailView may still sit inside a removed
        // row and is detached from it the next time a row opens.
        listLayout.removeAllViews();
        final List<IndexZhuanListBean.MoneyListBean> moneyList = bean.getMoney_list();
        if (moneyList != null && moneyList.size() > 0 && getContext() != null) {
            for (int i = 0; i < moneyList.size(); i++) {
                final IndexZhuanListItemView itemView = new IndexZhuanListItemView(getContext());
                itemView.setData(moneyList.get(i), i);
                itemView.setOnItemClickListener(new IndexZhuanListItemView.OnItemClickListener() {
                    @Override
                    public void onItemClick(String tag) {
                        toggleDetail(itemView, tag);
                    }
                });
                listLayout.addView(itemView);
            }
        } else {
            // Also reached when the fragment has no context, which leaves the list with only the
            // empty placeholder.
            showListsEmpty();
        }
    }

    @Override
    public void showListsEmpty() {
        // Undoes the heightFixed set in showLists, so the next onVisible requests tag "0" again.
        heightFixed = false;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_list_empty, null);
        ((TextView) view.findViewById(R.id.tv_view_content)).setText("暂无榜单数据");
        // The rows were already cleared in showLists, so this placeholder at the empty-view height
        // is the only child.
        listLayout.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.getEmptyViewHeight()));
    }

    @Override
    public void showListsError(int errorCode, String errorMsg) {
        // Rows from an earlier result stay on screen; only the loading state is removed and the
        // next onVisible reloads.
        heightFixed = false;
        hideLoading();
    }

    /**
     * 显示/收起 详情布局
     */
    private void toggleDetail(View itemView, String tag) {
        FrameLayout contentLayout = itemView.findViewById(R.id.item_detail_contentLy);
        if (contentLayout == null || getContext() == null) {
            return;
        }
        ImageView arrow = itemView.findViewById(R.id.detail_arrow);
        // A child in this row's content layout means the detail panel is open here, so this branch
        // closes it: reset, arrow back to 0 degrees, detach.
        if (contentLayout.getChildCount() > 0) {
            if (detailView != null) {
                detailView.reset();
            }
            if (arrow != null) {
                ViewHelper.setRotation(arrow, 0.0f);
            }
            DimenUtils.removeFromParent(detailView);
            contentLayout.removeAllViews();
        } else {
            // Opening path: the view is created once and reset on later opens, detached from
            // whichever row held it, the previous row's arrow is turned back and this row's arrow
            // turned to 90 degrees.
            if (detailView == null) {
                detailView = new IndexZhuanListDetailView(getContext());
                // The listener is set once and reads the tag of the row that last opened the view.
                detailView.setOnRefreshClickListener(new IndexZhuanListDetailView.OnRefreshClickListener() {
                    @Override
                    public void onRefresh() {
                        detailView.showLoading();
                        presenter.loadDetail((String) detailView.getTag(), currentTag);
                    }
                });
            } else {
                detailView.reset();
            }
            DimenUtils.removeFromParent(detailView);
            contentLayout.removeAllViews();
            if (arrowView != null) {
                ViewHelper.setRotation(arrowView, 0.0f);
            }
            if (arrow != null) {
                ViewHelper.setRotation(arrow, 90.0f);
            }
            arrowView = arrow;
            contentLayout.addView(detailView);
            // The row's tag is stored on the view so the refresh listener reloads the same row.
            detailView.setTag(tag);
            detailView.showLoading();
            presenter.loadDetail(tag, currentTag);
        }
    }

    /**
     * 显示榜单详情信息
     */
    @Override
    public void showDetail(IndexZhuanDetailBean bean) {
        // A result goes to whichever row holds the detail view at that moment; nothing happens
        // before any row was opened or after onDestroyView.
        if (detailView != null) {
            detailView.setData(bean);
        }
    }

    /**
     * 显示榜单详情失败
     */
    @Override
    public void showDetailError(int errorCode, String errorMsg) {
        if (detailView != null) {
            detailView.showError(errorCode, errorMsg);
        }
    }

    @Override
    public void complete() {

    }

    @Override
    public void showErrorView() {

    }
}
