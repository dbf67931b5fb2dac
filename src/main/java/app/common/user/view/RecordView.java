/*
 * Screen callbacks for the check-in records, fed by SignRecordPresenter.
 */
package app.common.user.view;

import app.core.base.BaseView;

import com.io.user.bean.SignRecordBean;

public interface RecordView extends BaseView {
    void showRecordLists(SignRecordBean records);

    void showListsError(int code, String msg);

    void showListsEmpty();
}
