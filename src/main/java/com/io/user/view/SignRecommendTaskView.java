package com.io.user.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiEndpoints;
import app.manager.AdStatisticsManager;
import app.net.api.ApiParams;
import app.net.api.ApiRequest;
import app.route.ActivityLauncher;
import app.util.ToastUtils;
import user.adapter.SignRecommendAdapter;

import com.adjust.prosperous.approximation.R;
import com.google.gson.reflect.TypeToken;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.user.bean.SignRecommedsBean;
import com.io.view.widget.IndexLinLayoutManager;
import com.net.entry.ResultInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 推荐任务: a titled list of recommended tasks with a "换一批" button that fetches another batch
 * for the page key.
 */
public class SignRecommendTaskView extends LinearLayout {

    /**
     * Callers override the pair they show their loading with; both pairs are called around every
     * load.
     */
    public static abstract class TaskListener {
        public void onSwitchStart() {
        }

        public void onSwitchEnd() {
        }

        public void onRecommendLoad() {
        }

        public void onRecommendDone() {
        }
    }

    private final TextView titleView;
    private final SignRecommendAdapter adapter;
    private TaskListener listener;
    private String page;
    private String pageName;
    private String positionKey;
    private boolean loading;

    public SignRecommendTaskView(Context context) {
        this(context, null);
    }

    public SignRecommendTaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_sign_recommend_task, this, true);
        titleView = (TextView) findViewById(R.id.recommend_title);
        findViewById(R.id.recommend_switch).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTasks();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recommend_recycler);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new IndexLinLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new SignRecommendAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (view.getTag() instanceof SignRecommedsBean.RecommendAdBean) {
                    openTask((SignRecommedsBean.RecommendAdBean) view.getTag());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setTaskInfo(String title, String page, String pageName, String positionKey) {
        bindTitle(title, page);
        this.pageName = pageName;
        this.positionKey = positionKey;
    }

    public void bindTitle(String title, String page) {
        titleView.setText(title);
        this.page = page;
    }

    public void setLabelTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTaskLinsenter(TaskListener listener) {
        this.listener = listener;
    }

    public void setData(List<SignRecommedsBean.RecommendAdBean> data) {
        adapter.setNewData(data);
    }

    /**
     * Fetches a batch of recommended tasks for the page key and shows it.
     */
    public void loadTasks() {
        if (loading) {
            return;
        }
        loading = true;
        if (listener != null) {
            listener.onSwitchStart();
            listener.onRecommendLoad();
        }
        Map<String, String> params = ApiParams.loginParams();
        if (!TextUtils.isEmpty(page)) {
            params.put("page", page);
        }
        ApiRequest.create(getContext())
                .sendGet(ApiEndpoints.getInstance().getRefreshRecommendUrl(),
                        new TypeToken<ResultInfo<List<SignRecommedsBean.RecommendAdBean>>>() {
                        }.getType(), params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<List<SignRecommedsBean.RecommendAdBean>>>() {
                    @Override
                    public void call(ResultInfo<List<SignRecommedsBean.RecommendAdBean>> result) {
                        loading = false;
                        if (listener != null) {
                            listener.onSwitchEnd();
                            listener.onRecommendDone();
                        }
                        if (result != null && result.getCode() == 1 && result.getData() != null) {
                            setData(result.getData());
                        } else {
                            ToastUtils.show(result != null ? result.getMsg() : "网络请求失败，请稍后再试~");
                        }
                    }
                });
    }

    private void openTask(SignRecommedsBean.RecommendAdBean item) {
        if (TextUtils.isEmpty(item.getJump_url())) {
            return;
        }
        ActivityLauncher.openUrl(item.getJump_url());
        if (!TextUtils.isEmpty(positionKey)) {
            AdStatisticsManager.getInstance().sendPositionStat(positionKey);
        }
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onEvent(getContext(), "recommend_task_click", pageName);
        }
    }
}
