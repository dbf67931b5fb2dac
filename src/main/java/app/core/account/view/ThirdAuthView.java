/*
 * View callbacks for third-party authorisation: binding in progress, success and failure.
 */
package app.core.account.view;

import app.core.base.BaseView;

public interface ThirdAuthView extends BaseView {
    void showBinding();

    void authSuccess(String msg);

    void authFailed(int code, String msg);
}
