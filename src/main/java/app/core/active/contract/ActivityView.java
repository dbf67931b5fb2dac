/*
 * Callbacks a view implements for newbie activity index data, task and red-packet results, and the
 * two error paths for index loading and task failure.
 */
package app.core.active.contract;

import app.core.base.BaseView;

import com.io.active.bean.NewbiesActIndex;
import com.io.active.bean.NewbiesRedReceiveBean;

public interface ActivityView extends BaseView {

    void showErrorView(int code, String error);

    void showIndexData(NewbiesActIndex actIndex);

    void taskResult();

    void redResult(NewbiesRedReceiveBean bean);

    void taskFaild(int code,String msg);
}
