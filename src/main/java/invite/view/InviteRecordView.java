/*
 * Callbacks InviteRecordPresenter uses to deliver a loaded record page, or an error code and
 * message.
 */
package invite.view;

import app.core.base.BaseView;

import com.io.invite.bean.InviteRecordBean;

public interface InviteRecordView extends BaseView {
    void setRewardData(InviteRecordBean data);

    void showError(int code, String msg);
}
