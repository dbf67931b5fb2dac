/*
 * Shows the task list as a two-column vertical grid and turns item clicks into actions. The click
 * handler reads the task from the clicked view's tag and ignores views without one. A
 * reward_status of "1" asks the listener to pay out. A status of "0" branches on task_type: "3"
 * plays a rewarded video, "4" hands the task to onUpgradeTask, and any other type with a jump link
 * but no download URL opens the link. Each tagged click is also recorded in two analytics calls,
 * whatever branch ran.
 */
package com.io.active.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.core.AppContext;
import app.activity.adapter.TaskCenterAdapter;
import app.route.ActivityLauncher;
import app.manager.AdStatisticsManager;
import app.util.ToastUtils;

import ad.control.RewardVideoManager;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.TaskCenterBean;
import com.io.ad.bean.AdConfig;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.splash.bean.VideoTips;
import com.umeng.analytics.MobclickAgent;

import reactive.functions.ActionCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务中心
 */
public class TaskCenterView extends LinearLayout {

    private TaskCenterAdapter adapter;
    private OnTaskClickListener taskClickListener;

    public TaskCenterView(Context context) {
        this(context, null);
    }

    public TaskCenterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskCenterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_task_center, this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts with no data; rows appear only after setTaskData.
        adapter = new TaskCenterAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getTag() != null) {
                    final TaskCenterBean.TaskListBean task = (TaskCenterBean.TaskListBean) view.getTag();
                    if ("1".equals(task.getReward_status())) {
                        //点击了领取奖励

                        if (taskClickListener != null) {
                            taskClickListener.onRewardReceive(task.getId());
                        }
                    } else if ("0".equals(task.getReward_status())) {
                        // 未完成任务  > 视频任务 > app下载 > 普通任务
                        if ("3".equals(task.getTask_type())) {
                            //视频任务
                            VideoTips tips = task.getTips_show_config();
                            if (tips == null) {
                                // A default VideoTips stands in when the task has none, so the
                                // three tip getters below can still be called.
                                tips = new VideoTips();
                            }
                            // The ad request goes out even with no listener set; in that case a
                            // successful ad is shown but no completion is reported.
                            RewardVideoManager.getInstance().requestWithPopup("任务中心", "14", "0", tips.getTips_show_csj(),
                                    tips.getTips_show_gdt(), tips.getTips_show_ks()).subscribe(new ActionCallback<AdConfig>() {
                                @Override
                                public void call(AdConfig config) {
                                    // Success means a config with a non-empty ad code. Completion
                                    // also needs a listener and a non-empty receive code, and
                                    // passes the ad's ecpm. Otherwise a failure toast is shown.
                                    if (config != null && !TextUtils.isEmpty(config.getAd_code())) {
                                        //显示广告成功
                                        if (taskClickListener != null && !TextUtils.isEmpty(task.getReceive_code())) {
                                            taskClickListener.onTaskComplete(task.getTask_type(), task.getReceive_code(), config.getEcpm());
                                        }
                                    } else {
                                        ToastUtils.show("任务失败，请重试");
                                    }
                                }
                            });
                        } else if ("4".equals(task.getTask_type())) {
                            //app下载任务
                            if (taskClickListener != null) {
                                taskClickListener.onUpgradeTask(task);
                            }
                        } else if ((task.getUpgrade() == null || TextUtils.isEmpty(task.getUpgrade().getDown_url()))
                                && !TextUtils.isEmpty(task.getJump_url())) {
                            //普通跳转任务：跳转到跳转链接
                            ActivityLauncher.openUrl(task.getJump_url());
                            // Link tasks count as complete as soon as the link is opened, with a
                            // null ecpm because no ad was shown.
                            if (taskClickListener != null && !TextUtils.isEmpty(task.getReceive_code())) {
                                taskClickListener.onTaskComplete(task.getTask_type(), task.getReceive_code(), null);
                            }
                        }
                    }

                    // The statistic key is the prefix followed by the task id, so task "12" is
                    // logged as "FLTask_RW12".
                    AdStatisticsManager.getInstance().sendPositionStat("FLTask_RW" + task.getId());
                    Map<String, Object> map = new HashMap<String, Object>();
                    // The analytics value joins the title and button text with a hyphen.
                    map.put("task_click", task.getTitle() + "-" + task.getBut_txt());
                    MobclickAgent.onEventObject(AppContext.getApplication().getApplicationContext(), "task_center", map);

                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setOnTaskClickLinstener(OnTaskClickListener listener) {
        this.taskClickListener = listener;
    }

    public void setTaskData(List<TaskCenterBean.TaskListBean> data) {
        // Replaces the list shown by the adapter.
        adapter.setNewData(data);
    }


    public interface OnTaskClickListener {

        void onRewardReceive(String id);

        void onUpgradeTask(TaskCenterBean.TaskListBean contentBean);

        /**
         * ecpm is the ad's value for video tasks and null for link tasks.
         */
        void onTaskComplete(String taskType, String receiveCode, String ecpm);
    }
}
