package invite.view;

import app.core.base.BaseView;

import com.io.invite.bean.ApplyResultBean;
import com.io.invite.bean.InviteInfoBean;

public interface InviteView extends BaseView {
    void setInviteInfo(InviteInfoBean data);

    void onBindSuccess();

    /**
     * data may be null, because success needs only code 1.
     */
    void onApplySuccess(ApplyResultBean data);

    void onCheckSuccess();

    void showError(int code, String msg);
}
