package app.core.withdraw.view;

import app.core.base.BaseView;

import com.io.withdraw.bean.WithdrawalDetailBean;

/**
 * Screen side of one withdrawal order's detail.
 */
public interface WithdrawDetailView extends BaseView {
    void withdrawDetail(WithdrawalDetailBean bean);

    void resultError(int code, String msg);
}
