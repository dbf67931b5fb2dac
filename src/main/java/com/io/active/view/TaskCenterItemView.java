/*
 * Shows one task-centre row: the title, an optional reward line, either a receive button or a
 * progress or description line, and an icon sized by image type. The constructor records the
 * icon's layout size from the inflated layout. bindTask restores that size for non-GIF images, so
 * a reused row goes back to its layout size after showing a GIF. downloadListener maps download
 * events to labels on statusButton and sends tracking reports tagged with taskId. On detach the
 * listener is removed from the download manager and any running animator is cancelled.
 */
package com.io.active.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api2.EventTracker;
import app.core.download.manager.ApkInstaller;
import app.core.download.manager.DownloadManager;
import app.core.download.callback.DownloadCallback;
import app.core.common.settings.SettingsManager;
import app.util.ImageLoader;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.TaskCenterBean;
import com.io.splash.manager.AppManager;
import com.io.util.ScreenUtils;
import com.nineoldandroids.animation.AnimatorSet;

import java.io.File;

///任务中心item
public class TaskCenterItemView extends FrameLayout {

    private String url;
    private String taskId;
    private TextView statusButton;
    private AnimatorSet animator;
    private int iconWidth;
    private int iconHeight;

    public TaskCenterItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskCenterItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_task_content, this);
        View icon = findViewById(R.id.task_icon);
        // Captured before any bind changes the icon params, so these stay the layout's original
        // size.
        iconWidth = icon.getLayoutParams().width;
        iconHeight = icon.getLayoutParams().height;
    }

    /**
     * Row height is 96dp when the task has reward text and 74dp otherwise. A reward_status of "1"
     * shows the receive label and hides the info line. Any other status shows the info line,
     * filled from the first non-empty of: progress (when total_num is set), describe, or but_txt.
     * If all three are empty, the line is hidden. pos is not read.
     */
    public void bindTask(final TaskCenterBean.TaskListBean task, int pos) {

        TextView tvTitle = findViewById(R.id.task_title);
        TextView tvInfo = findViewById(R.id.task_info);
        TextView tvReward = findViewById(R.id.task_reward);
        TextView tvReceiveMoney = findViewById(R.id.task_receive);
        // Whatever the task's state, the receive label is set from the app's shared string set.
        tvReceiveMoney.setText(AppManager.getInstance().getStrings().getCard_receive());

        tvTitle.setText(task.getTitle());

        //有奖励文案
        View contentView = findViewById(R.id.item_container);
        if (!TextUtils.isEmpty(task.getShow_money())) {
            contentView.getLayoutParams().height = ScreenUtils.dp2px(96);
            tvReward.setVisibility(VISIBLE);
            tvReward.setText(task.getShow_money());
        } else {
            contentView.getLayoutParams().height = ScreenUtils.dp2px(74);
            tvReward.setText("");
            tvReward.setVisibility(GONE);
        }
        //点击领取按钮显示
        if ("1".equals(task.getReward_status())) {
            //奖励显示
            tvReceiveMoney.setVisibility(VISIBLE);
            tvInfo.setVisibility(GONE);
        } else {
            tvReceiveMoney.setVisibility(GONE);
            tvInfo.setVisibility(VISIBLE);
            //任务进度
            if (!TextUtils.isEmpty(task.getTotal_num())) {
                // With but_txt "Watch", current 2 and total 5, this builds "Watch（<font
                // color='#FF7F4B'>2</font>/5）", so the markup reaches formatText with only the
                // current count coloured.
                tvInfo.setText(SettingsManager.getInstance().formatText(String.format("%s（<font color='#FF7F4B'>%s</font>/%s）", task.getBut_txt(),
                        task.getCurrent_num(), task.getTotal_num())));
            } else if (!TextUtils.isEmpty(task.getDescribe())) {
                //任务描述显示
                tvInfo.setText(SettingsManager.getInstance().formatText(task.getDescribe()));
            } else if (!TextUtils.isEmpty(task.getBut_txt())) {
                tvInfo.setText(task.getBut_txt());
            } else {
                tvInfo.setText("");
                tvInfo.setVisibility(GONE);
            }
        }

        ImageView imgTask = findViewById(R.id.task_icon);
        LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) imgTask.getLayoutParams();
        // The check is case sensitive, so only "gif" or "GIF" in the URL selects the 50dp square
        // icon with a 12dp gap; other spellings fall through to the layout size with a 16dp gap.
        if (!TextUtils.isEmpty(task.getImage()) && (task.getImage().contains("gif") || task.getImage().contains("GIF"))) {
            // imgTask.getLayoutParams() returns the same object as imgLayoutParams, so these lines
            // and the margin line all edit one set of params.
            imgTask.getLayoutParams().width = ScreenUtils.dp2px(50);
            imgTask.getLayoutParams().height = ScreenUtils.dp2px(50);
            imgLayoutParams.setMargins(0, 0, ScreenUtils.dp2px(12), 0);
        } else {
            imgLayoutParams.width = iconWidth;
            imgLayoutParams.height = iconHeight;
            imgLayoutParams.setMargins(0, 0, ScreenUtils.dp2px(16), 0);
        }
        ImageLoader.getInstance().loadImage2(imgTask, task.getImage());

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the callback on detach stops download events from updating the label or
        // reporting for a row that is no longer on screen.
        DownloadManager.getInstance().removeCallback(downloadListener);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * 下载监听
     */
    private DownloadCallback downloadListener = new DownloadCallback() {
        @Override
        public void onStart(int progress, String url, int soFarBytes, int totalBytes) {
            // Only a progress of 0 switches the label to downloading; any other progress
            // leaves it unchanged.
            if (progress == 0) {
                if (statusButton != null) {
                    statusButton.setText("下载中");
                }
            }
        }

        // Every callback checks statusButton for null and changes only its label when it is
        // present.
        @Override
        public void onConnection(String url) {
            if (statusButton != null) {
                statusButton.setText("下载中");
            }
        }

        @Override
        public void onProgress(int progress, String url, int soFarBytes, int totalBytes) {

        }

        // A failure shows a retry toast, resets the label to the start-download text and reports
        // code "5" with this row's taskId.
        @Override
        public void onError(int code, String msg, String url) {
            ToastUtils.show("下载失败，请重试");
            if (statusButton != null) {
                statusButton.setText("去下载");
            }
            EventTracker.report("5", taskId);
        }

        @Override
        public void onPause(String url) {
            if (statusButton != null) {
                statusButton.setText("继续下载");
            }
        }

        @Override
        public void onSuccess(File file, String url) {
            if (statusButton != null) {
                statusButton.setText("去安装");
            }
            // The label switches to the install text before the installer is started with the
            // finished file; code "3" is then reported.
            ApkInstaller.getInstance().install(getContext(), file);
            EventTracker.report("3", taskId);
        }
    };

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == VISIBLE) {
            if (!TextUtils.isEmpty(url) && ApkInstaller.getInstance().isInstalled(getContext(), url)) {
                EventTracker.report("6", taskId);
            }
        }
    }
}
