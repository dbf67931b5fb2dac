/*
 * View callbacks for the sign-in task: showing the task, a sign-in success, a report success of a
 * given type, and errors with code and message.
 */
package app.core.account.view;

import app.core.base.BaseView;

import com.io.user.bean.NewSignTaskBean;
import com.io.user.bean.SignSuccessBean;

public interface SignTaskView extends BaseView {
    void showSignTask(NewSignTaskBean task);

    void showSignSuccess(SignSuccessBean data);

    void showReportSuccess(String type);

    void showError(int code, String msg);
}
