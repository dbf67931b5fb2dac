package app.core.withdraw.view;

import app.core.base.BaseView;

import com.io.withdraw.bean.BalanceDetailBean;

import java.util.List;

/**
 * Screen side of the paged balance detail list.
 */
public interface BalanceListView extends BaseView {
    void showBalanceLists(List<BalanceDetailBean> list);

    void showListsEmpty();

    void showListsError(int code, String msg);
}
