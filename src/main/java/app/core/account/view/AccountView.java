/*
 * View callbacks for finding an account, reporting no match with a message, and an exchange
 * result.
 */
package app.core.account.view;

import app.core.base.BaseView;

import com.io.user.bean.FindAcountResultBean;

public interface AccountView extends BaseView {
    void findResult(FindAcountResultBean result, String type);

    void findNone(String msg);

    void exchangeResult(String source);
}
