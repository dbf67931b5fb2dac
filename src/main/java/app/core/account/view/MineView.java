/*
 * Callbacks driven by MinePresenter: the profile with a VIP flag, rendering then showing the task
 * list, the tips popup, inviter-bind success, and request errors with code and message.
 */
package app.core.account.view;

import app.core.base.BaseView;

import com.io.user.bean.MineListBean;
import com.io.user.bean.PerCenterTipsBean;
import com.io.user.bean.UserInfo;

public interface MineView extends BaseView {
    void showUserInfo(UserInfo userInfo, boolean isVip);

    void renderMineList(MineListBean mineListBean);

    void showTaskList();

    void showTipsDialog(PerCenterTipsBean tipsBean);

    void onBindSuccess();

    void onRequestError(int code, String msg);
}
