/*
 * Hosts a ViewPager of game and task tabs whose layout comes from GameTabsPresenter. Intent extras
 * choose a target tab and a game category. The presenter's config arrives in showConfigs,
 * getConfigFragments turns its sub-pages into fragments, and the callback sets up the pager and
 * top bar, then jumps to the target tab and applies the category filter. targetIds is filled in
 * the same order as the fragments, so a tab id maps directly to a pager index.
 */
package com.io.game.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import app.core.common.settings.SettingsManager;
import app.core.game.contract.GameTabsView;
import app.core.game.presenter.GameTabsPresenter;
import app.util.StatusBarUtils;

import com.adjust.prosperous.approximation.R;
import com.io.MyApplication;
import com.io.base.BaseActivity;
import com.io.cpa.ui.activity.CpaPartakeActivity;
import com.io.cpa.ui.fragment.TaskAppsFragment;
import com.io.game.bean.GameTabsConfig;
import com.io.index.adapter.AppFragmentPagerAdapter;
import com.io.index.ui.fragment.IndexGamesFragment;
import com.io.index.view.IndexTopBarLayout;
import com.io.splash.bean.PageBean;

import java.util.ArrayList;
import java.util.List;

public class XWGameListActivity extends BaseActivity implements GameTabsView {

    public ViewPager viewPager;

    public String targetId;
    public String gameCategory;
    public GameTabsPresenter presenter;
    public List<Fragment> mFragments;
    /**
     * Holds the target id of each created tab, so that position i here is also pager position i.
     */
    public List<String> targetIds =new ArrayList<>();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightMode(true,this);
        setContentView(R.layout.activity_xw_game_list);
        parseIntentExtras(getIntent());
    }

    @Override
    public void initData() {
        presenter=new GameTabsPresenter();
        presenter.attachView(this);
        // The tabs are built only after the presenter delivers a config to showConfigs.
        presenter.loadTabs();
    }

    @Override
    public void initViews() {

    }

    /**
     * Only sub-pages with target id "11" (games) or "12" (task apps) become tabs; any other id is
     * skipped, so the fragments, titles and targetIds lists stay aligned. After a non-empty build,
     * the callback is called a second time with nulls, which the callback in showConfigs ignores
     * because it checks the fragment list first.
     */
    public void getConfigFragments(GameTabsConfig config, final FragmentsCallback callback){
        List<PageBean> tabsItems=config.getSon_page();

        final List<Fragment> fragments=new ArrayList<>();
        List<String> titles=new ArrayList<>();
        targetIds.clear();
        if (tabsItems != null && tabsItems.size() > 0) {
            for (int i = 0; i < tabsItems.size(); i++) {
                PageBean item = tabsItems.get(i);
                Fragment fragment = null;
                switch (item.getTarget_id()) {
                    case "11":
                        targetIds.add("11");
                        titles.add(item.getText());
                        if(MyApplication.CPL_AVAILABLE){
                            fragment=new IndexGamesFragment();
                        }else {
                            fragment = IndexGamesFragment.newInstance(i, item.getShow_index(), item.getSon_page());
                        }
                        fragments.add(fragment);
                        break;
                    case "12":
                        targetIds.add("12");
                        titles.add(item.getText());
                        fragment = TaskAppsFragment.newInstance(i, item.getShow_index(), item.getSon_page());
                        fragments.add(fragment);
                        break;
                }
            }
            if(callback!=null){
                // The starting page comes from SettingsManager based on the config's show_index;
                // selectTargetTab may override it afterwards.
                callback.onFragmentsReady(fragments,titles,SettingsManager.getInstance().parseInt(config.getShow_index()));
            }
        }
        if(callback!=null){
            callback.onFragmentsReady(null,null,0);
        }
    }

    public final void parseIntentExtras(Intent intent){
        gameCategory=intent.getStringExtra("game_category");
        targetId=intent.getStringExtra("target_id");
        // Defaults the target to the games tab "11", so targetId is never empty after parsing, and
        // the category to "-99".
        if(TextUtils.isEmpty(targetId)){
            targetId="11";
        }
        if(TextUtils.isEmpty(gameCategory)){
            gameCategory="-99";
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored extras change here, and the pager moves to the new target once it exists.
        parseIntentExtras(intent);
        selectTargetTab();
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showError(int requestCode, String message) {
        super.showErrorView();
    }

    @Override
    public void complete() {

    }

    @Override
    public void showConfigs(GameTabsConfig config) {
        super.dismissLoading();
        // A config that arrives after the activity has begun finishing is dropped, so no views or
        // fragments are set up on it.
        if(isFinishing()){
            return;
        }
        getConfigFragments(config, new FragmentsCallback() {
            @Override
            public void onFragmentsReady(List<Fragment> fragments, List<String> titles, int selectedIndex) {
                if(fragments!=null&&fragments.size()>0){
                    viewPager = findViewById(R.id.view_pager);

                    IndexTopBarLayout topBarLayout= findViewById(R.id.index_top_bar);
                    topBarLayout.setBackVisible(true);
                    topBarLayout.setOnTopbarChangedListener(new IndexTopBarLayout.OnTopbarChangedListener() {
                        @Override
                        public void onBackClick(View view) {
                            finish();
                        }

                        @Override
                        public void onRightClick(View view) {
                            final Intent intent=new Intent(getContext(), CpaPartakeActivity.class);
                            startActivity(intent);
                        }
                    });
                    AppFragmentPagerAdapter adapter = new AppFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
                    viewPager.setAdapter(adapter);
                    // A limit equal to the tab count keeps every tab fragment alive while the user
                    // swipes between them.
                    viewPager.setOffscreenPageLimit(fragments.size());

                    topBarLayout.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    topBarLayout.tabLayout.setupWithViewPager(viewPager);

                    viewPager.setCurrentItem(selectedIndex);
                    mFragments=fragments;
                    if("1".equals(config.getAdlisttype())) {
                        topBarLayout.setRightText("我参与的",true);
                    }

                    // Because parseIntentExtras always leaves a target id, this jump runs on every
                    // build and overrides selectedIndex whenever that id is among the tabs.
                    if(!TextUtils.isEmpty(targetId)){
                        selectTargetTab();
                    }
                }
            }
        });
    }

    /**
     * Finds the first tab whose id matches targetId, for example "12" at index 1 in ["11", "12"].
     * An unknown id leaves the current page and the category unchanged.
     */
    public final void selectTargetTab(){
        if(viewPager!=null&&!TextUtils.isEmpty(targetId)&&targetIds !=null&& targetIds.size()>0){
            int index=-1;
            for(int i=0;i< targetIds.size();i++){
                if(targetId.equals(targetIds.get(i))){
                    index=i;
                    break;
                }
            }
            if(index>-1) {
                viewPager.setCurrentItem(index);
                if (!TextUtils.isEmpty(gameCategory)) {
                    navigationToCategory(gameCategory);
                }
            }
        }
    }

    /**
     * Applies the category filter only to the first games fragment in the list; task fragments are
     * never filtered.
     */
    public void navigationToCategory(String categoryId){
        if(mFragments!=null&&mFragments.size()>0){
            for(int i=0;i<mFragments.size();i++){
                Fragment fragment=mFragments.get(i);
                if(fragment instanceof IndexGamesFragment){
                    ((IndexGamesFragment) fragment).selectFilter(categoryId,null);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            // The presenter is detached and cleared so that late results have no view to call
            // into.
            presenter.detachView();
            presenter=null;
        }
    }

    /**
     * Receives the built tab fragments, their titles and the page to open first.
     */
    public static interface FragmentsCallback{
        void onFragmentsReady(List<Fragment> fragments, List<String> titles,int position);
    }
}
