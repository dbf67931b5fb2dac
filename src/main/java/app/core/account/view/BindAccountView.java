/*
 * View callbacks for phone binding, old-phone verification that returns a token, Alipay binding,
 * and errors.
 */
package app.core.account.view;

import app.core.base.BaseView;

public interface BindAccountView extends BaseView {
    void onPhoneBound(String phone);

    void onOldPhoneChecked(String mToken);

    void onAlipayBound(String account);

    void showError(int code, String msg);
}
