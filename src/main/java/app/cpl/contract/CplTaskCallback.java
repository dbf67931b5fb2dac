/*
 * Screen callbacks for CPL tasks: loading and error display, weekly data, a claimed reward with
 * its list position and detail-page origin, and CPA data for an id.
 */
package app.cpl.contract;

import app.core.base.BaseView;

import com.io.cpa.bean.CPAResult;
import com.io.cpl.bean.CplReceiveInfo;
import com.io.cpl.bean.CplWeekInfo;

/**
 * View side of CplTaskPresenter.
 */
public interface CplTaskCallback extends BaseView {

    void showLoadingView();

    void showError(int code, String msg);

    void onWeekInfo(CplWeekInfo weekInfo);

    void onReceiveSuccess(CplReceiveInfo receiveInfo, int position, boolean isFromDetail);

    void onCpaInfo(CPAResult result, int id);
}
