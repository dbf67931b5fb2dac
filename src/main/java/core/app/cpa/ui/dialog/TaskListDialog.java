/*
 * A completion dialog that hides its text and shows the cancel button labelled as close. setTasks
 * puts a horizontal row of per-day rewards into the content area, and submit closes the dialog and
 * calls the callback given to setCallback.
 */
package core.app.cpa.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.ui.adapter.DaysRewardAdapter;

import com.io.cpa.bean.TaskItem;

import java.util.List;

/**
 * 任务完成弹窗，多日任务时列出每天的奖励
 */
public class TaskListDialog extends CpaCommonDialog {

    /**
     * Adds nothing to ConfirmCallback; setCallback stores it as the base class's confirmCallback.
     */
    public interface TaskListCallback extends ConfirmCallback {
    }

    public static TaskListDialog create(Activity activity) {
        return new TaskListDialog(activity);
    }

    public TaskListDialog(@NonNull Activity context) {
        super(context);
        setTitleText("提交成功");
        setContentText("");
        cancelButton.setText("关闭");
        cancelButton.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * Clears earlier content first, so a null list leaves the area empty rather than showing old
     * rewards.
     */
    public TaskListDialog setTasks(List<TaskItem> tasks) {
        contentLayout.removeAllViews();
        if (tasks == null) {
            return this;
        }
        RecyclerView days = new RecyclerView(getContext());
        days.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        days.setAdapter(new DaysRewardAdapter(tasks));
        contentLayout.addView(days);
        return this;
    }

    /**
     * Only the title changes: true gives the reward-granted title, and false gives the plain
     * success title that the constructor sets.
     */
    public TaskListDialog setShowReward(boolean showReward) {
        setTitleText(showReward ? "任务完成，奖励已发放" : "提交成功");
        return this;
    }

    public TaskListDialog setButtonText(String text) {
        submitButton.setText(text);
        return this;
    }

    public TaskListDialog setCallback(TaskListCallback callback) {
        confirmCallback = callback;
        return this;
    }
}
