package core.app.cpa.web;

import android.content.Context;

import app.core.page.contract.WebPageContract;

/**
 * What the task page (web view clients and the native template) asks of the CPA screen.
 */
public interface CpaView extends WebPageContract {

    Context getContext();

    void complete();

    void showPostSuccess();

    void onFinishTask();

    void resetScreenshot();

    String getCpaDate();

    boolean cpaIsContinue();

    boolean cpaIsInvalid();
}
