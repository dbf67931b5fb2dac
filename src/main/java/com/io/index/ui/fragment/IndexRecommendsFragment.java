/*
 * Shows a row of tabs, one per PageBean, and swaps in a child GamesTargetFragment for each tab in
 * the content area. Pages can arrive before or after the views are built. showPages stores them,
 * and bindPages runs from whichever of initViews or showPages finds both the tab layout and the
 * pages set. bindPages rebuilds every child fragment and tab. showPage then hides the current
 * child and shows or adds the chosen one, tracking it in currentIndex, and tab selection routes
 * back to showPage through the listener.
 */
package com.io.index.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import app.util.DimenUtils;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseFragment;
import com.io.splash.bean.PageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-今日推荐
 */
public class IndexRecommendsFragment extends BaseFragment {

    public TabLayout tabLayout;
    public List<PageBean> pages;
    public String selectedType;
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Index into fragments of the child now shown; -1 means none, so the first showPage call has
     * nothing to hide.
     */
    public int currentIndex = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_recommends;
    }

    @Override
    public void initViews() {
        tabLayout = (TabLayout) findView(R.id.recommends_tablayout);
        // 列表放在首页的滚动布局里，给它一屏内容的高度
        findView(R.id.recommends_content).getLayoutParams().height = DimenUtils.getContentHeight();
        // Selecting a tab, either by a tap or by tab.select() in bindPages, drives showPage;
        // unselect and reselect do nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Pages handed to showPages before the views existed are bound here.
        if (pages != null) {
            bindPages();
        }
    }

    /**
     * 设置推荐页
     *
     * @param pageBeans 页面
     * @param typeStr   选中页面的 target_id，为空时选第一页
     */
    public void showPages(List<PageBean> pageBeans, String typeStr) {
        // Skips a rebuild when equal pages are pushed again, so the shown child and its state
        // survive; selectedType is not updated in that case.
        if (!fragments.isEmpty() && samePages(pageBeans)) {
            return;
        }
        this.pages = pageBeans;
        this.selectedType = typeStr;
        // Before initViews the tab layout is null, so binding waits until initViews runs.
        if (tabLayout != null) {
            bindPages();
        }
    }

    /**
     * Compares only target_id and filter_type, position by position; differing titles still count
     * as the same. A null list on either side, or a size mismatch, counts as different. Example:
     * [a, b] against [b, a] is different.
     */
    public final boolean samePages(List<PageBean> pageBeans) {
        if (pages == null || pageBeans == null || pages.size() != pageBeans.size()) {
            return false;
        }
        for (int i = 0; i < pages.size(); i++) {
            if (!TextUtils.equals(pages.get(i).getTarget_id(), pageBeans.get(i).getTarget_id())
                    || !TextUtils.equals(pages.get(i).getFilter_type(), pageBeans.get(i).getFilter_type())) {
                return false;
            }
        }
        return true;
    }

    public final void bindPages() {
        // Does nothing while the fragment is not added; the stored pages wait for a later bind.
        if (!isAdded()) {
            return;
        }
        // Removes the old children in one transaction before new ones are built, so stale
        // fragments do not stay in the container.
        if (!fragments.isEmpty()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            fragments.clear();
        }
        // Reset so that showPage below does not try to hide an index from the removed list.
        currentIndex = -1;
        tabLayout.removeAllTabs();
        int selected = 0;
        for (int i = 0; i < pages.size(); i++) {
            PageBean bean = pages.get(i);
            // Each child is keyed by filter_type when present, otherwise by target_id; the first
            // argument is always 0.
            fragments.add(GamesTargetFragment.newInstance(0, TextUtils.isEmpty(bean.getFilter_type()) ? bean.getTarget_id() : bean.getFilter_type()));
            // Tabs are added unselected, so the listener does not fire while fragments is only
            // partly built; the label prefers title and falls back to text.
            tabLayout.addTab(tabLayout.newTab().setText(TextUtils.isEmpty(bean.getTitle()) ? bean.getText() : bean.getTitle()), false);
            // selectedType matches on target_id only. The last match wins, and no match keeps page
            // 0. Example: target ids [x, y, x] with selectedType x select index 2.
            if (!TextUtils.isEmpty(selectedType) && selectedType.equals(bean.getTarget_id())) {
                selected = i;
            }
        }
        // With a single page the tab row is hidden, but that page's child is still shown.
        tabLayout.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
        if (pages.size() > 0) {
            TabLayout.Tab tab = tabLayout.getTabAt(selected);
            if (tab != null) {
                // Selecting fires onTabSelected and so showPage; the call below then returns at
                // once through the currentIndex check, or does the work if the listener did not
                // run.
                tab.select();
            }
            showPage(selected);
        }
    }

    public final void showPage(int index) {
        // Ignores the child already shown, out-of-range indexes, and any call made while this
        // fragment is not added.
        if (index == currentIndex || index < 0 || index >= fragments.size() || !isAdded()) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (currentIndex >= 0) {
            transaction.hide(fragments.get(currentIndex));
        }
        Fragment fragment = fragments.get(index);
        // A child added earlier is shown again and told through onPageShown. A first-time child is
        // only added and gets no onPageShown call here. The cast requires every child to be a
        // BaseFragment.
        if (fragment.isAdded()) {
            transaction.show(fragment);
            ((BaseFragment) fragment).onPageShown();
        } else {
            transaction.add(R.id.recommends_content, fragment);
        }
        // commitAllowingStateLoss lets the switch go through even after state is saved, though the
        // change is then not kept in the saved state.
        transaction.commitAllowingStateLoss();
        currentIndex = index;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Only a current child whose view already exists is told it is shown again when this
        // fragment becomes visible.
        if (currentIndex >= 0 && currentIndex < fragments.size() && fragments.get(currentIndex).getView() != null) {
            ((BaseFragment) fragments.get(currentIndex)).onPageShown();
        }
    }
}
