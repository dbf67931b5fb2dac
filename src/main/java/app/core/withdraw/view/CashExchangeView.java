package app.core.withdraw.view;

import app.core.base.BaseView;

import com.io.withdraw.bean.ExchangeCashBean;
import com.io.withdraw.bean.WithdrawalBean;

/**
 * Screen side of the cash / part-job exchange: page data, submit results and the reports that
 * reload the page.
 */
public interface CashExchangeView extends BaseView {
    void showAcountInfo(ExchangeCashBean cashBean);

    void withdrawSuccess(ExchangeCashBean cashBean, String money, String guidePage);

    void showWithdrawalIntercept(WithdrawalBean.WithdrawInterceptionBean interception);

    void needVerifyCode();

    void mobileNotBind();

    void wxNotBind(ExchangeCashBean cashBean);

    void authWXWithCode();

    void firstInterceptReportSuccess();

    void reportSuccess();
}
