/*
 * Declares the callbacks for the withdrawal record screen: manual audit data, a page of records
 * together with an upgrade task, and separate callbacks for an empty list and a failed load with
 * its code.
 */
package app.core.withdraw.view;

import app.core.base.BaseView;

import com.io.active.bean.UpgradeTaskBean;
import com.io.withdraw.bean.WithdrawalBean;
import com.io.withdraw.bean.WithdrawalRecordBean;

import java.util.List;

/**
 * Screen side of the paged withdrawal records.
 */
public interface WithdrawRecordView extends BaseView {
    void setManualAudit(WithdrawalBean.ManualAuditBean manualAudit);

    void showRecordLists(List<WithdrawalRecordBean.ListBean> list, UpgradeTaskBean upgradeIntercept);

    void showListsEmpty();

    void showListsError(int code, String msg);
}
