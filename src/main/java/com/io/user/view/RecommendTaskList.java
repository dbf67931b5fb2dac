/*
 * Wraps a RecyclerView of recommended tasks for the task views in this package. The constructor
 * sets up the layout manager and adapter, and an item click opens the task link and then calls
 * onOpened. Subclasses supply onLoad and onDone, which bracket each request made by refresh, and
 * may override onOpened.
 */
package com.io.user.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.api.ApiEndpoints;
import app.net.api.ApiParams;
import app.net.api.ApiRequest;
import app.route.ActivityLauncher;
import app.util.ToastUtils;
import user.adapter.SignRecommendAdapter;

import com.google.gson.reflect.TypeToken;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.user.bean.SignRecommedsBean;
import com.io.view.widget.IndexLinLayoutManager;
import com.net.entry.ResultInfo;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * A view's list of recommended tasks: a click opens the task's link, and refresh fetches another
 * batch ("换一批") for a page key.
 */
abstract class RecommendTaskList {
    /**
     * Package-visible so owners can fill the list directly with setNewData; it starts with null
     * data.
     */
    final SignRecommendAdapter adapter;
    private final Context context;
    /**
     * Guards against overlapping requests: set before the request and cleared only in the result
     * callback.
     */
    private boolean loading;

    RecommendTaskList(Context context, RecyclerView recyclerView) {
        this.context = context;
        // Disabled so the list does not scroll on its own inside a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new IndexLinLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new SignRecommendAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The item is read from the clicked view's tag, not from the adapter position. A
                // view without such a tag, or an item with an empty link, is ignored and onOpened
                // is not called.
                if (view.getTag() instanceof SignRecommedsBean.RecommendAdBean) {
                    SignRecommedsBean.RecommendAdBean item = (SignRecommedsBean.RecommendAdBean) view.getTag();
                    if (!TextUtils.isEmpty(item.getJump_url())) {
                        ActivityLauncher.openUrl(item.getJump_url());
                        onOpened();
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fetches a batch for page (sent only when not empty) and shows it; a failure is toasted.
     */
    void refresh(String page) {
        // A second call while one request is pending is dropped without calling onLoad.
        if (loading) {
            return;
        }
        loading = true;
        onLoad();
        Map<String, String> params = ApiParams.loginParams();
        if (!TextUtils.isEmpty(page)) {
            params.put("page", page);
        }
        ApiRequest.create(context)
                .sendGet(ApiEndpoints.getInstance().getRefreshRecommendUrl(),
                        new TypeToken<ResultInfo<List<SignRecommedsBean.RecommendAdBean>>>() {
                        }.getType(), params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<List<SignRecommedsBean.RecommendAdBean>>>() {
                    @Override
                    public void call(ResultInfo<List<SignRecommedsBean.RecommendAdBean>> result) {
                        // Cleared, and onDone called, before the result is checked, so the owner's
                        // loading state ends for any result delivered here, good or bad.
                        loading = false;
                        onDone();
                        // Only code 1 with non-null data replaces the list. Otherwise the current
                        // items stay and the server message is toasted, or a generic message when
                        // the result itself is null.
                        if (result != null && result.getCode() == 1 && result.getData() != null) {
                            adapter.setNewData(result.getData());
                        } else {
                            ToastUtils.show(result != null ? result.getMsg() : "网络请求失败，请稍后再试~");
                        }
                    }
                });
    }

    abstract void onLoad();

    abstract void onDone();

    void onOpened() {
    }
}
