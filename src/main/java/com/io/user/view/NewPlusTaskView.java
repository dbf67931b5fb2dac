/*
 * Shows the sign-in additional reward, its completion state and a list of recommended tasks, and
 * forwards the list's load start and end to a TaskListener. bindData fills all three from one task
 * bean. The switch button asks the shared RecommendTaskList for a new batch under a fixed page
 * key, and the list's hooks call the listener only if one is set.
 */
package com.io.user.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.user.bean.NewSignTaskBean;

/**
 * 签到额外任务: the extra reward and the tasks that unlock it, with a "换一批" button.
 */
public class NewPlusTaskView extends LinearLayout {

    /**
     * Both methods do nothing by default, so callers override only what they need; a null listener
     * is also allowed.
     */
    public static abstract class TaskListener {
        public void onAdditionalLoad() {
        }

        public void onAdditionalDone() {
        }
    }

    /**
     * Page key sent with every batch request from this view.
     */
    private static final String PAGE = "checkin_additional";

    private final TextView moneyView;
    private final TextView statusView;
    private final RecommendTaskList tasks;
    private TaskListener listener;

    public NewPlusTaskView(Context context) {
        this(context, null);
    }

    public NewPlusTaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_new_plus_task, this, true);
        moneyView = findViewById(R.id.plus_task_money);
        statusView = findViewById(R.id.plus_task_status);
        findViewById(R.id.plus_task_switch).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // tasks is assigned further down in the constructor, but this only runs on a
                // click, after construction has finished.
                tasks.refresh(PAGE);
            }
        });
        tasks = new RecommendTaskList(context, (RecyclerView) findViewById(R.id.plus_task_recycler)) {
            @Override
            void onLoad() {
                if (listener != null) {
                    listener.onAdditionalLoad();
                }
            }

            @Override
            void onDone() {
                if (listener != null) {
                    listener.onAdditionalDone();
                }
            }
        };
    }

    public void bindData(NewSignTaskBean.AdditionalTaskBean task, String money) {
        // money is inserted as given, so "0.5" shows as +0.5元.
        moneyView.setText(String.format("+%s元", money));
        statusView.setText("1".equals(task.getComplete_state()) ? "已完成" : "未完成");
        tasks.adapter.setNewData(task.getRecommend_ad());
    }

    public void setTaskLinsenter(TaskListener listener) {
        this.listener = listener;
    }
}
