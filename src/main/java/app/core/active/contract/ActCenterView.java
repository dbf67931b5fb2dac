/*
 * Callbacks a view implements to receive activity-center data, a loading state, or an error.
 */
package app.core.active.contract;

import app.core.base.BaseView;

import com.io.active.bean.ActCenterBean;

public interface ActCenterView extends BaseView {

    void showLoadingView(String type);

    void showActs(ActCenterBean actCenterBean);

    void showActError(int code, String error);
}
