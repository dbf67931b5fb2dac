package app.common.withdraw.view;

import app.core.base.BaseView;

import com.io.withdraw.bean.ExchangeRecordBean;

/**
 * Screen side of the paged exchange records and their claim action.
 */
public interface ExchangeRecordView extends BaseView {
    void showRecordLists(ExchangeRecordBean bean);

    void showListsEmpty();

    void showListsError(int code, String msg);

    void requestSuccess();
}
