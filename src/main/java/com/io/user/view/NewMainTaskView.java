/*
 * Shows one sign-in main task as a title and an action label, and turns a tap on its content area
 * into one of three listener calls. setData stores the task and sets the label, and onTaskClick
 * later reads that same stored task to choose the call. A tap before setData, or with no listener
 * set, does nothing.
 */
package com.io.user.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.user.bean.NewSignTaskBean;

/**
 * 签到主任务: task type "2" is a reward video reported with the task's receive code, any other
 * type opens the task's link.
 */
public class NewMainTaskView extends FrameLayout {

    /**
     * Exactly one method runs per accepted tap; a completed task goes to onTaskComplete before its
     * type is looked at.
     */
    public interface TaskClickListener {
        void onTaskOpen(String url);

        void onTaskAd(String posId);

        void onTaskComplete();
    }

    private final TextView titleView;
    private final TextView actionView;
    private NewSignTaskBean.BodyTaskBean task;
    private TaskClickListener listener;

    public NewMainTaskView(Context context) {
        this(context, null);
    }

    public NewMainTaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_new_main_task, this, true);
        titleView = findViewById(R.id.main_task_title);
        actionView = findViewById(R.id.main_task_btn);
        findViewById(R.id.sign_main_content).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTaskClick();
            }
        });
    }

    public void setData(NewSignTaskBean.BodyTaskBean task) {
        this.task = task;
        titleView.setText(task.getTitle());
        // complete_state "1" means done: the label reads 已完成 and the action view is disabled. Any
        // other value, null included, leaves it enabled with 去完成.
        actionView.setText("1".equals(task.getComplete_state()) ? "已完成" : "去完成");
        actionView.setEnabled(!"1".equals(task.getComplete_state()));
    }

    public void setTaskClickListener(TaskClickListener listener) {
        this.listener = listener;
    }

    private void onTaskClick() {
        if (task == null || listener == null) {
            return;
        }
        if ("1".equals(task.getComplete_state())) {
            listener.onTaskComplete();
        } else if ("2".equals(task.getTask_type())) {
            // The task's receive code is passed where the listener takes an ad position id.
            listener.onTaskAd(task.getReceive_code());
        } else {
            listener.onTaskOpen(task.getJump_url());
        }
    }
}
