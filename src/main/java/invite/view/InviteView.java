/*
 * Callbacks InvitePresenter uses to report invite info, bind and expert-application success,
 * reward-claim results and errors.
 */
package invite.view;

import app.core.base.BaseView;

import com.io.invite.bean.ApplyResultBean;
import com.io.invite.bean.InviteInfoBean;

public interface InviteView extends BaseView {
    void showInviteInfo(InviteInfoBean data);

    void onBindSuccess();

    void showApplyResult(ApplyResultBean data);

    void onCheckSuccess();

    void showError(int code, String msg);
}
