package core.app.cpa.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.io.cpa.bean.CpaLableItem;
import com.io.cpa.bean.TaskItem;

import java.util.List;

/**
 * 任务完成弹窗，多日任务时列出每天的奖励
 */
public class TaskListDialog extends CpaCommonDialog {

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

    public TaskListDialog setTasks(List<TaskItem> tasks) {
        contentLayout.removeAllViews();
        if (tasks == null) {
            return this;
        }
        for (TaskItem item : tasks) {
            StringBuilder row = new StringBuilder();
            if (!TextUtils.isEmpty(item.getDateline())) {
                row.append(item.getDateline()).append("  ");
            }
            row.append("+").append(item.getMoney()).append("元");
            if (item.getLabel() != null) {
                for (CpaLableItem label : item.getLabel()) {
                    row.append("  ").append(label.getLabel_txt());
                }
            }
            addRow(row);
        }
        return this;
    }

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
