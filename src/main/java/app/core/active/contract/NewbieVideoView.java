/*
 * Callbacks a view implements when a newbie video reward is received or an error occurs.
 */
package app.core.active.contract;

import app.core.base.BaseView;

import com.io.active.bean.NewbiesRedReceiveBean;

public interface NewbieVideoView extends BaseView {

    void receiveSuccess(NewbiesRedReceiveBean bean, String msg);

    void showErrorView(int code, String msg);
}
