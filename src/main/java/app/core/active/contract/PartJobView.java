/*
 * Callbacks a view implements for the part-job screen: index data, a received reward, an
 * unlock-task prompt carrying interception ad data, and separate errors for index loading and for
 * receiving.
 */
package app.core.active.contract;

import app.core.base.BaseView;

import com.io.active.bean.PartJobIndexBean;
import com.io.active.bean.PartRewardBean;

/**
 * 分工作
 */

public interface PartJobView extends BaseView {

    void showErrorView(int code, String error);

    void showIndexData(PartJobIndexBean partJobIndexBean);

    void receiveResult(PartRewardBean partRewardBean);

    void showUnlockTask(PartJobIndexBean.InterceptionAdBean interceptionAdBean);

    void receiveFaild(int code, String error);
}
