package app.core.withdraw.view;

import app.core.base.BaseView;

import com.io.withdraw.bean.WithdrawalBean;

/**
 * Screen side of the balance withdrawal: page data, interception, binding and verification steps.
 */
public interface WithdrawView extends BaseView {
    void showAcountInfo(WithdrawalBean bean);

    void showWithdrawalIntercept(WithdrawalBean.WithdrawInterceptionBean interception);

    void alipayNotBind(WithdrawalBean bean);

    void wxNotBind(WithdrawalBean bean);

    void withdrawSuccess(WithdrawalBean bean, String id);

    void mobileNotBind();

    void needVerifyCode();

    void needPushPermission();

    void authWXWithCode();
}
