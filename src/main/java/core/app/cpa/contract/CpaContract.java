/*
 * Callbacks through which CpaPresenter drives a CPA task screen: loading and progress display, the
 * result of each request, and errors tagged with their source. The presenter casts the view to
 * BaseCpaActivity for form validation and form content, so implementations are expected to be that
 * activity.
 */
package core.app.cpa.contract;

import android.content.Context;

import com.io.cpa.bean.CPAResult;
import com.io.cpa.bean.CpaAttributeInfo;
import com.io.cpa.bean.CpaDetails;
import com.io.cpa.bean.CpaFinishResult;
import com.io.cpa.bean.CpaStatus;
import com.io.cpa.bean.CpaTemplete;

import app.core.base.BaseView;

/**
 * Screen side of CpaPresenter. The error source tells which request failed: "1" status query,
 * "2" receive, "3" finish, "5" reset, "6" details and template.
 */
public interface CpaContract extends BaseView {

    Context getContext();

    void showLoadingView(String mode);

    void showProgressDialog(String msg);

    void showCpaDetails(CpaDetails details, boolean isAssign);

    void showCpaTemplete(CpaTemplete templete);

    void showCpaAttribute(CpaAttributeInfo info);

    void showReceiveResult(CPAResult result);

    void showFinishTaskResult(CpaFinishResult result);

    void showResetResult(CpaStatus status);

    /**
     * Called instead of showError when the answer check fails with a server code rather than a
     * network error.
     */
    void onAnswerError();

    void showError(String source, int code, String msg);

    void closeProgressDialog();
}
