/*
 * Shows a titled list of recommended tasks backed by a RecommendTaskList and reports its loading
 * and clicks to the host. bindTitle or setTaskInfo should set the page key before loadTasks or the
 * switch button runs, or the request goes out without a page parameter. Each load calls both
 * listener pairs, and each opened task is reported to position statistics and to a Umeng event
 * when the matching keys are set.
 */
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

import app.manager.AdStatisticsManager;

import com.adjust.prosperous.approximation.R;
import com.io.user.bean.SignRecommedsBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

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
    private final RecommendTaskList tasks;
    private TaskListener listener;
    private String page;
    private String pageName;
    /**
     * Both keys are optional; an empty value skips that report when a task is opened.
     */
    private String positionKey;

    public SignRecommendTaskView(Context context) {
        this(context, null);
    }

    public SignRecommendTaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_sign_recommend_task, this, true);
        titleView = findViewById(R.id.recommend_title);
        findViewById(R.id.recommend_switch).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTasks();
            }
        });
        tasks = new RecommendTaskList(context, (RecyclerView) findViewById(R.id.recommend_recycler)) {
            @Override
            void onLoad() {
                if (listener != null) {
                    // The start pair runs in this order, and onDone calls the end pair in the same
                    // order.
                    listener.onSwitchStart();
                    listener.onRecommendLoad();
                }
            }

            @Override
            void onDone() {
                if (listener != null) {
                    listener.onSwitchEnd();
                    listener.onRecommendDone();
                }
            }

            @Override
            void onOpened() {
                if (!TextUtils.isEmpty(positionKey)) {
                    AdStatisticsManager.getInstance().sendPositionStat(positionKey);
                }
                if (!TextUtils.isEmpty(pageName)) {
                    // The page name is sent as the event's label.
                    MobclickAgent.onEvent(getContext(), "recommend_task_click", pageName);
                }
            }
        };
    }

    /**
     * Does what bindTitle does and also sets the two click-reporting keys; they are replaced on
     * each call, so passing null turns that report off.
     */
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

    /**
     * Replaces the shown items directly, with no request and no listener calls.
     */
    public void setData(List<SignRecommedsBean.RecommendAdBean> data) {
        tasks.adapter.setNewData(data);
    }

    /**
     * Fetches a batch of recommended tasks for the page key and shows it.
     */
    public void loadTasks() {
        tasks.refresh(page);
    }
}
