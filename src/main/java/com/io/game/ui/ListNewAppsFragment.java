/*
 * Shows a list of newly listed apps, with a banner carousel and a row of ad tabs above it, and
 * gets its data from NewAppsPresenter. Tab clicks, swipe-to-refresh, the loading view's retry and
 * onResume all go through requestList, which asks the presenter for either the notice list (type
 * "7") or an app list. The presenter answers through showApps, showNotices or showLoadError. The
 * type last passed to showLoadingView is kept as the tag of refreshLayout, so every reload path
 * can repeat that request. Both adapters share one RecyclerView and are swapped in as each result
 * arrives.
 */
package com.io.game.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.core.AppContext;
import app.core.apps.adapter.NewAppsAdapter;
import app.core.common.adapter.AppsNoticeAdapter;
import app.core.game.adapter.GameTabAdapter;
import app.core.game.contract.NewAppsView;
import app.core.game.presenter.NewAppsPresenter;
import app.route.ActivityLauncher;
import app.util.DimenUtils;
import app.util.ToastUtils;
import app.core.widget.outline.RoundOutlineProvider;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseFragment;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.common.model.BannerImageLoader;
import com.io.cpa.bean.AppsNoticeBean;
import com.io.game.bean.NewAppsIntroBean;
import com.io.index.bean.GameInfo;
import com.io.splash.manager.AppManager;
import com.io.util.ScreenUtils;
import com.io.view.layout.DataLoadingView;
import com.io.view.widget.CustomBannerLayout;
import com.io.view.widget.CustomTitleView;
import com.io.view.widget.IndexLinLayoutManager;
import com.io.view.widget.LinearLayoutManagerWithScrollTop;

import java.util.ArrayList;
import java.util.List;

/**
 * 新上apps
 * */
public class ListNewAppsFragment extends BaseFragment<NewAppsPresenter> implements NewAppsView, AppBarLayout.OnOffsetChangedListener {
    public RecyclerView recyclerView;
    public NewAppsAdapter gameAdapter;
    public DataLoadingView loadingView;
    /**
     * Position of the highlighted ad tab, which starts at the first tab; the tab click handler
     * clears the flag at this index before it moves the selection.
     */
    public int selectedTabIndex=0;
    public SwipeRefreshLayout refreshLayout;
    public boolean backVisible;//标题栏返回键是否显示
    public boolean titleVisible;

    /**
     * Cleared once a notice list has been shown, so that onFragmentVisible no longer requests the
     * default "0" list.
     */
    public boolean autoLoad=true;
    /**
     * The flags are stored under "showTitle" and "showBack" and read back in onCreate, so they
     * survive the fragment being recreated by the system.
     */
    public static ListNewAppsFragment newInstance(boolean titleVisible,boolean backVisible){
        ListNewAppsFragment instance=new ListNewAppsFragment();
        Bundle args=new Bundle();
        args.putBoolean("showTitle",titleVisible);
        args.putBoolean("showBack",backVisible);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        // Without arguments both flags keep their field default of false, which hides the title
        // bar; with arguments the title defaults to shown and the back key to hidden.
        if(bundle!=null) {
            backVisible = bundle.getBoolean("showBack", false);
            titleVisible= bundle.getBoolean("showTitle",true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_list_newapps;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must be attached here, before the presenter casts in requestList and the
        // click handlers run.
        presenter=new NewAppsPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initViews() {
        CustomTitleView titleView= findView(R.id.title_view);
        if(titleVisible) {
            titleView.setBackVisibility(backVisible?View.VISIBLE:View.GONE);
            titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
                @Override
                public void onBackClick(View v) {
                    super.onBackClick(v);
                    if(getActivity()!=null) {
                        getActivity().onBackPressed();
                    }
                }

                @Override
                public void onRightClick(View v) {
                    super.onRightClick(v);
                    AppManager.getInstance().openCustomerService(getContext(), 2);
                }
            });
        }else{
            titleView.setVisibility(View.GONE);
        }

        recyclerView= findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManagerWithScrollTop(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        gameAdapter= new NewAppsAdapter(R.layout.item_new_apps_list,null);
        // The loading view is set below as the adapter's empty view, so it shows whenever the list
        // holds no items.
        gameAdapter.setUpFetchEnable(true);
        gameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item is read from the view's tag rather than from the position, and
                // a null tag is ignored.
                GameInfo item= (GameInfo) view.getTag();
                if(item!=null){
                    ActivityLauncher.openUri(item.getJump_url());
                }
            }
        });

        noticeAdapter=new AppsNoticeAdapter(null);
        noticeAdapter.setOnNoticeClickListener(new AppsNoticeAdapter.OnNoticeClickListener() {
            @Override
            public void onAppClick(AppsNoticeBean.NoticeAppBean item) {
                ActivityLauncher.openUri(item.getJump_url());
            }

            @Override
            public void onFollowClick(AppsNoticeBean.NoticeAppBean item) {
                presenter.followApp(item);
            }
        });

        loadingView= new DataLoadingView(getActivity());
        // Giving the empty view the screen width as its height keeps the status area large while
        // the list is empty.
        loadingView.setHeight(DimenUtils.getScreenWidth());
        loadingView.setOnRefreshListener(new DataLoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Retry repeats the last requested type and does nothing before any request has
                // stored a type in the tag.
                if(refreshLayout.getTag()!=null){
                    requestList((String) refreshLayout.getTag());
                }
            }
        });
        gameAdapter.setEmptyView(loadingView);
        recyclerView.setAdapter(gameAdapter);

        refreshLayout=findView(R.id.swiper_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(refreshLayout.getTag()!=null){
                    requestList((String) refreshLayout.getTag());
                }
            }
        });

        AppBarLayout appBarLayout=findView(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(this);
        // Swipe refresh starts disabled; onOffsetChanged turns it on only while the app bar is
        // fully expanded.
        refreshLayout.setEnabled(false);
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Loads the default list "0" only the first time the fragment becomes visible with an
        // empty game list; later visits keep the shown data.
        if(autoLoad&&gameAdapter!=null&&gameAdapter.getData().size()==0){
            requestList("0");
        }
    }

    @Override
    public void showLoadingView(String type) {
        if(refreshLayout!=null&&!TextUtils.isEmpty(type)){
            // The type is saved as the tag so that the refresh, retry and onResume paths can
            // reissue this exact request.
            refreshLayout.setTag(type);
        }
        if(loadingView!=null){
            showLoading("加载中，请稍后...");
        }
    }

    @Override
    public void showErrorView() {

    }

    /**
     * An empty type falls back to "0". Type "7" clears the notices and loads them; any other type
     * clears the app list and calls loadApps with "0" for the default list and "1" for every other
     * tab, for example "3" gives loadApps("3", "1").
     */
    public final void requestList(String target_type){
        loadingView.hideError();
        if(presenter!=null){
            if(TextUtils.isEmpty(target_type)){
                target_type="0";
            }
            if("7".equals(target_type)){
                noticeAdapter.setNewData(null);
                presenter.loadNotices(target_type);
            }else {
                gameAdapter.setNewData(null);
                presenter.loadApps(target_type, !"0".equals(target_type) ? "1" : "0");
            }
        }
    }

    @Override
    public void showApps(NewAppsIntroBean bean,String target_type) {
        // The refreshing flag is cleared in a posted runnable so that it changes on a later UI
        // pass, after this callback has returned.
        if(refreshLayout!=null&&refreshLayout.isRefreshing()) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
        if(loadingView!=null){
            loadingView.hideError();
            loadingView.hide();
        }

        // Only the default list carries the banners and ad tabs; other tab results replace just
        // the list below them.
        if("0".equals(target_type)){
            showBanners(bean.getBanners());
            showAdTabs(bean.getAd_tags());
        }

        if(gameAdapter!=null){
            // The game adapter is set again because a notice result may have replaced it on the
            // shared RecyclerView.
            recyclerView.setAdapter(gameAdapter);
            gameAdapter.setNewData(bean.getList());
        }
    }

    @Override
    public void showNotices(AppsNoticeBean bean) {
        if(refreshLayout!=null&&refreshLayout.isRefreshing()) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
        if(loadingView!=null){
            loadingView.hideError();
            loadingView.hide();
        }
        // Stops onFragmentVisible from reloading the default list over the notices.
        autoLoad=false;
        if(noticeAdapter!=null){
            recyclerView.setAdapter(noticeAdapter);
            noticeAdapter.setNewData(bean.getList());
        }
    }

    @Override
    public void showLoadError(int code, String msg) {
        if(refreshLayout!=null&&refreshLayout.isRefreshing()) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
        if(loadingView!=null){
            // The game adapter is restored first because loadingView is its empty view and only
            // appears while that adapter is attached.
            recyclerView.setAdapter(gameAdapter);
            loadingView.show();
            //-2 表示无数据
            if(code==-2){
                // Both adapters are cleared so that no stale rows are shown next to the empty
                // message.
                gameAdapter.setNewData(null);
                noticeAdapter.setNewData(null);
                loadingView.showEmpty(msg, R.drawable.ic_ijzc_apps_notice_hauehq_empty);
            }else{
                gameAdapter.setNewData(null);
                loadingView.showError(msg);
            }
        }
    }

    @Override
    public void onFollowError(int requestCode, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onFollowChanged(String action, AppsNoticeBean.NoticeAppBean bean) {
        // Action "0" means the follow was removed; any other value counts as set. The value is
        // stored on the bean and the list is redrawn to show the new state.
        if("0".equals(action)){
            ToastUtils.show("取消设置");
        }else {
            ToastUtils.show("设置成功，请及时查看消息提醒");
        }
        bean.setFollow(action);
        noticeAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the banner row only when there is at least one banner; the first banner's width and
     * height fix the aspect ratio used for all of them.
     */
    public final void showBanners(List<NewAppsIntroBean.BannersBean> banners){
        CustomBannerLayout bannerView=findView(R.id.banner_view);
        if(banners!=null&&banners.size()>0){
            bannerView.setVisibility(View.VISIBLE);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                bannerView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(6f)));
            }

            //设置图片加载器
            bannerView.setImageLoader(new BannerImageLoader());
            //设置自动轮播
            bannerView.setAutoPlay(true);

            //设置事件回调监听
            bannerView.setOnBannerClickListener(new CustomBannerLayout.OnBannerClickListener() {
                @Override
                public void onBannerClick(View view, int id) {
                    // The index from the click listener is used directly to look up the banner in
                    // the same list whose image URLs were loaded.
                    if(banners.get(id)!=null) {
                        ActivityLauncher.openUri(banners.get(id).getJump_url());
                    }
                }
            });
            List<String> urls=new ArrayList<>();
            NewAppsIntroBean.BannersBean bean=banners.get(0);
            // Defaults used when the sizes cannot be parsed. If the height fails to parse, the
            // width is reset to 343 and the height stays at 116.
            int bannerWidth=343;
            int bannerHeight=116;
            try{
                bannerWidth= Integer.parseInt(bean.getWidth());
                bannerHeight= Integer.parseInt(bean.getHeight());
            }catch (NumberFormatException e){
                bannerWidth=343;
            }
            int width=DimenUtils.getScreenWidth()-DimenUtils.dp2px(32f);
            // The banner fills the screen minus 16dp on each side and keeps the source ratio. For
            // example, on a 1080px screen at 3x density the width is 1080 - 96 = 984, and the
            // height is 984 * 116 / 343 = 332 after integer division.
            int height=width*bannerHeight/bannerWidth;
            bannerView.setBannerSize(width,height);

            for(int i=0;i<banners.size();i++){
                urls.add(banners.get(i).getImg_url());
            }
            bannerView.setImages(urls);
            bannerView.startPlay(true);
        }else{
            bannerView.setVisibility(View.GONE);
        }
    }

    public GameTabAdapter tabAdapter;



    public final void showAdTabs(List<NewAppsIntroBean.AdTagsBean> adtabs){
        RecyclerView tabView= findView(R.id.recycler_tab);
        if(adtabs!=null&&adtabs.size()!=0){
            tabView.setVisibility(View.VISIBLE);
            tabView.setLayoutManager(new IndexLinLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            tabAdapter=new GameTabAdapter(R.layout.item_newapps_game_tab,adtabs);

            // Between two and five tabs share the screen width equally, for example four tabs on
            // 1080px get 270px each. A single tab or more than five tabs keep their own width in a
            // scrolling row with a 7dp left inset.
            if(adtabs.size()<=5&&adtabs.size()>1){
                int width= DimenUtils.getScreenWidth()/adtabs.size();
                tabAdapter.setItemWidth(width);
            }else{
                tabView.setPadding(DimenUtils.dp2px(7f),0,0,0);
            }
            tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Clicks on the current tab, on a view without a tag, or while the presenter
                    // is still loading are ignored, so only one list request runs at a time.
                    if (selectedTabIndex != position && view.getTag() != null&&presenter!=null) {
                        if(presenter.isLoading()){
                            return;
                        }
                        // The flag is moved from the old index to the new one before
                        // selectedTabIndex is updated, which keeps exactly one tab highlighted.
                        tabAdapter.getData().get(selectedTabIndex).setSelector(false);
                        tabAdapter.getData().get(position).setSelector(true);
                        tabAdapter.notifyDataSetChanged();
                        NewAppsIntroBean.AdTagsBean item=tabAdapter.getData().get(position);
                        selectedTabIndex = position;
                        requestList(item.getId());
                    }
                }
            });

            tabView.setAdapter(tabAdapter);
            // A fresh adapter marks the first tab as selected, which matches the default list "0"
            // that comes with these tabs.
            selectedTabIndex=0;
            if(tabAdapter.getData().size()>0){
                tabAdapter.getData().get(0).setSelector(true);
                tabAdapter.notifyDataSetChanged();
            }
        }else{
            tabView.setVisibility(View.GONE);
        }
    }

    public AppsNoticeAdapter noticeAdapter;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        //verticalOffset值始终<=0，并且当appBarLayout完全折叠时，其值即为appBarLayout.getTotalScrollRange()的负值。因此verticalOffset绝对值的大小其实就是appBarLayout折叠的程度，范围：[0, appBarLayout.getTotalScrollRange()]
        if(refreshLayout!=null){
            // Because the offset is never positive, this holds only at an offset of 0, so a
            // pull-to-refresh gesture cannot start while the app bar is partly collapsed.
            if(Math.abs(verticalOffset)<=0){
                refreshLayout.setEnabled(true);
            }else{
                refreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void complete() {
        // Dismisses the dialog that showLoadingView opened.
        hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When ads are enabled, every resume turns off the newbie flag and repeats the last list
        // request, if one was made.
        if(AppContext.getInstance().isAdEnabled()) {
            AppContext.getInstance().setNewbieEnabled(false);
            if(refreshLayout.getTag()!=null) {
                requestList((String) refreshLayout.getTag());
            }
        }
    }
}
