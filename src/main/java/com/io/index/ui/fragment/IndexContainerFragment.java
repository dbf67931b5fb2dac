/*
 * Hosts the home screen's tabbed pages. It takes a fragment index and a target id from
 * newInstance, then asks AppTabManager for the child fragments, the default tab and the page
 * descriptions. It binds the children to a ViewPager and the pages to an IndexTopMenuLayout. Tab
 * clicks move the pager and record currentIndex. onPageHidden, onPageShown and handleBackPressed
 * all use that index to fall back to the first tab. selectHomeTab finds the IndexHomeFragment
 * among the children, selects its tab and forwards the requested id.
 */
package com.io.index.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import app.core.index.manager.AdNavigator;
import app.core.index.manager.AppTabManager;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseFragment;
import com.io.index.adapter.AppFragmentPagerAdapter;
import com.io.index.view.IndexTopMenuLayout;
import com.io.splash.bean.PageBean;

import java.util.List;

/**
 * app主页面
 */

public class IndexContainerFragment extends BaseFragment {

    public ViewPager viewPager;
    public List<Fragment> fragments;

    /**
     * Stays "1" when no arguments exist. onCreate turns an empty or missing argument into "0".
     */
    public String targetId = "1";
    /**
     * Stays -1 until the arguments are read; setupViewPager clamps any negative value to 0.
     */
    public int fragmentIndex = -1;
    /**
     * Follows the pager's selected page; 0 means the first tab is showing.
     */
    public int currentIndex = 0;

    public IndexTopMenuLayout topMenuLayout;

    public static IndexContainerFragment newInstance(int fragmentIndex, String targetId) {
        IndexContainerFragment fragment = new IndexContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetId);
        bundle.putInt("fragmentIndex", fragmentIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_container;
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
        // Leaving this page while a later tab is selected resets the menu to tab 0.
        if (fragments != null && fragments.size() > currentIndex && currentIndex > 0) {
            topMenuLayout.selectTab(0, true);
        }
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        if (currentIndex > 0) {
            topMenuLayout.selectTab(0, true);
        }

        // Visibility is forwarded only when the first child is an IndexHomeFragment.
        if (fragments != null && fragments.size() > 0) {
            Fragment fragment = fragments.get(0);
            if (fragment instanceof IndexHomeFragment) {
                IndexHomeFragment homeFragment = (IndexHomeFragment) fragment;
                homeFragment.onPageShown();
            }
        }
    }

    @Override
    public void initViews() {
        // do nothing
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            targetId = bundle.getString("targetId");
            fragmentIndex = bundle.getInt("fragmentIndex");
        }
        if (TextUtils.isEmpty(targetId)) {
            targetId = "0";
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topMenuLayout = (IndexTopMenuLayout) findView(R.id.index_top_menu);
        topMenuLayout.setOnTabChangeListener(new IndexTopMenuLayout.OnTabChangeListener() {
            @Override
            public void onTabChanged(int index) {
                // Switches pages without animation, then records the new index for the back and
                // visibility handlers.
                viewPager.setCurrentItem(index, false);
                currentIndex = index;
            }

            @Override
            public void onMoreClick() {
                AdNavigator.getInstance().navigate(getActivity());
            }
        });

        viewPager = (ViewPager) findView(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // A swipe moves the menu with the page, without calling onTabChanged again.
                topMenuLayout.selectTab(position, false);
            }
        });
        // setupViewPager runs after both topMenuLayout and viewPager are bound, because it uses
        // both.
        setupViewPager();

    }

    /**
     * 返回键处理
     *
     * @return true拦截事件，自己处理。false不处理，由使用者处理
     */
    public boolean handleBackPressed() {
        // On a later tab, back returns to tab 0 and consumes the event. On tab 0 it returns false,
        // so the caller handles the event.
        if (currentIndex > 0) {
            topMenuLayout.selectTab(0, true);
            return true;
        }
        return false;
    }

    /**
     * 创建子页面并绑定到ViewPager和顶部菜单
     */
    public final void setupViewPager() {
        if (TextUtils.isEmpty(targetId)) targetId = "1";
        if (fragmentIndex < 0) fragmentIndex = 0;

        fragments = AppTabManager.getInstance()
                .getFragments(fragmentIndex, targetId, false);
        if (fragments != null && fragments.size() > 0) {
            showContentView();
            // The same default position is given to the pager and the menu, so both start on the
            // same page.
            int pos = AppTabManager.getInstance().getDefaultIndex(fragmentIndex);
            AppFragmentPagerAdapter adapter = new AppFragmentPagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            // Setting the limit to the child count keeps every child page alive, so switching tabs
            // does not recreate them.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setCurrentItem(pos);
            currentIndex = viewPager.getCurrentItem();

            List<PageBean> pageBeans = AppTabManager.getInstance().getPageBeans(fragmentIndex);
            topMenuLayout.setPages(pageBeans, pos);
        } else {
            // With no child fragments, the base class's empty page is shown and no adapter is set.
            super.showStateView(0, null);
        }
    }

    /**
     * 选择到指定page
     *
     * @param id 页面id
     */
    public void selectHomeTab(String id) {
        // 找首页的实例
        if (fragments != null && fragments.size() > 0) {
            // Only the first IndexHomeFragment found is selected and notified; the loop stops
            // there.
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof IndexHomeFragment) {
                    // 找到后选中该页
                    if (topMenuLayout != null) {
                        topMenuLayout.selectTab(i, true);
                    }

                    final IndexHomeFragment indexHomeFragment = (IndexHomeFragment) fragment;
                    indexHomeFragment.onRewardTabSelected(id);
                    break;
                }
            }
        }
    }
}
