/*
 * Shows the user's message list in a pull-to-refresh RecyclerView and routes taps on messages. A
 * MessagePresenter does the loading and reports back through the MessageView callbacks:
 * showMessages fills the adapter, showError drives the empty-list placeholder, and setExpireTips
 * stores the text for expired items. A reload is started by initData, by a pull-to-refresh, by the
 * placeholder's retry, or by a "private_new_msg" notification from the CacheManager observer. The
 * observer and the presenter are both registered in onCreate and released in onDestroy.
 */
package com.io.message.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.manager.CacheManager;
import app.message.adapter.MessageAdapter;
import app.message.presenter.MessagePresenter;
import app.message.view.MessageView;
import app.notify.CpaMessageNotifier;
import app.dialog4.TipsDialog;
import app.route.ActivityLauncher;
import app.core.common.decoration.SpaceItemDecoration;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.message.bean.CustomMessage;
import com.io.util.ScreenUtils;
import com.io.view.layout.DataLoadingView;
import com.io.view.widget.CustomTitleView;
import com.io.view.widget.IndexLinLayoutManager;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MessageActivity extends BaseActivity implements MessageView, Observer {

    public SwipeRefreshLayout swipeRefreshLayout;
    public MessagePresenter presenter;
    public MessageAdapter adapter;
    public DataLoadingView loadingView;
    /**
     * Text for the expired-message dialog, supplied by the presenter through setExpireTips. While
     * it is null or empty, tapping an expired item shows nothing.
     */
    public String expireTips;

    /**
     * Skips the request while the presenter reports a load in progress. This keeps a
     * pull-to-refresh, a retry and a notification that arrive close together from starting
     * overlapping loads.
     */
    public final void loadData(){
        if(presenter != null && !presenter.isLoading()){
            presenter.loadMessages();
        }
    }

    /**
     * Does nothing if the activity is finishing or no tips text has arrived. Both cancel flags are
     * turned off before show().
     */
    public final void showExpireDialog(){
        if(!isFinishing() && !TextUtils.isEmpty(expireTips)){
            TipsDialog tipsDialog = TipsDialog.create(this);
            tipsDialog.setTitleAndButtons("活动已过期哦","我知道了","");
            tipsDialog.setMessage(expireTips);
            tipsDialog.setCallback(new TipsDialog.TipsCallback() {
                @Override
                public void onSubmit() {
                    super.onSubmit();
                }
            });
            tipsDialog.setCancelableFlag(false);
            tipsDialog.setOutsideCancelable(false);
            tipsDialog.show();
        }
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void initViews() {
        CustomTitleView customTitleView = findViewById(R.id.title_view);
        customTitleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }

            @Override
            public void onMoreClick(View view) {
                if(presenter != null){
                    // Passes an empty type and the id "all" to the same presenter call that a
                    // single item tap makes with that message's type and id. The "more" title is
                    // switched on and labelled in showMessages.
                    presenter.loadMessagesByType("","all");
                }
            }
        });
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, com.bytedance.sdk.openadsdk.R.color.colorAccent));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        IndexLinLayoutManager layoutManager = new IndexLinLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2px(6.0f)));
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data, so the loading view set as its empty view is what the
        // user sees until the first result arrives.
        adapter = new MessageAdapter(null);
        adapter.setOnItemClickListener(new clickListener());
        loadingView = new DataLoadingView(this);
        loadingView.setOnRefreshListener(new DataLoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        adapter.setEmptyView(loadingView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must stay paired with deleteObserver in onDestroy; otherwise the singleton keeps a
        // reference to a destroyed activity and keeps calling it.
        CacheManager.getInstance().addObserver(this);
        presenter = new MessagePresenter();
        // The presenter is attached before setContentView and is detached in onDestroy, so late
        // presenter callbacks after that point are not delivered here.
        presenter.attachView(this);
        setContentView(R.layout.activity_message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        CacheManager.getInstance().deleteObserver(this);
    }

    @Override
    public void setExpireTips(String tips) {
        expireTips = tips;
    }

    @Override
    public void showMessages(List<CustomMessage> messages) {
        // Results that arrive after the activity has started finishing are dropped. The refresh
        // spinner and the placeholder are reset before the new list replaces the old one.
        if(!isFinishing()){
            CustomTitleView customTitleView = findViewById(R.id.title_view);
            customTitleView.setShowMoreTitle(true);
            customTitleView.setMoreTitle("全部已读");
            customTitleView.setMoreTitleColor(Color.parseColor("#4A90E2"));
            customTitleView.setMoreTitleSize(16.0f);
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            if (loadingView != null)
                loadingView.reset();
            if(adapter != null){
                adapter.setNewData(messages);
            }
        }
    }

    @Override
    public void showError(int type,String msg) {
        if(!isFinishing()){
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);

            // Any type other than -2 shows the error state, whose retry listener calls loadData
            // again.
            if (loadingView != null) {
                // -2 means there are no messages
                if (-2 == type) {
                    loadingView.showEmpty(msg);
                } else {
                    loadingView.showError(msg);
                }
            }
        }
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showLoadingView() {
        // The full-list loading placeholder appears only while the adapter holds no rows. A
        // refresh with rows already shown keeps them visible and relies on the swipe spinner
        // instead.
        if(loadingView != null && (adapter != null && adapter.getData().size() == 0))
            loadingView.showLoading();
    }

    @Override
    public void complete() {

    }

    @Override
    public void showNewMessage(String message) {

    }

    @Override
    public void update(Observable observable, Object arg) {
        if (observable instanceof CpaMessageNotifier) {
            if (arg != null && arg instanceof String) {
                if ("private_new_msg".equals((String) arg)) {
                    loadData();
                }
            }
        }
    }

    /**
     * Reads the message from the clicked view's tag, not from the adapter position. If is_expire
     * is "1", the expiry dialog opens. Any other value, including null, passes the message's type
     * and id (or "" when the id is empty) to the presenter, then opens jump_url if it is
     * non-empty.
     */
    private class  clickListener implements BaseQuickAdapter.OnItemClickListener{

        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            Object object = view.getTag();
            if (view.getTag() != null && object instanceof CustomMessage) {
                CustomMessage message = (CustomMessage)view.getTag();
                if(!"1".equals(message.getIs_expire())){
                    if(presenter != null){
                        presenter.loadMessagesByType(message.getMsg_type(),TextUtils.isEmpty(message.getId()) ? "":message.getId());
                    }
                    if(!TextUtils.isEmpty(message.getJump_url())){
                        ActivityLauncher.openUri(message.getJump_url());
                    }
                }else{
                    showExpireDialog();
                }
            }
        }
    }
}
