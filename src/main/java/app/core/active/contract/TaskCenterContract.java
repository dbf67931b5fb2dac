/*
 * Callbacks a view implements for the task center: its data, a reward result, a report success
 * signal, or an error.
 */
package app.core.active.contract;

import app.core.base.BaseView;

import com.io.active.bean.TaskCenterBean;
import com.io.stepcount.bean.ReceiveRewardBean;

public interface TaskCenterContract extends BaseView {

    void showTaskCenter(TaskCenterBean taskCenterBean);

    void showError(int code, String errorMsg);

    void showReward(ReceiveRewardBean bean);

    void reportSuccess();
}
