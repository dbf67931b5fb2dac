/*
 * Callbacks a view implements to show weekly activity items, a loading state, or an error.
 */
package app.core.active.contract;

import app.core.base.BaseView;

import com.io.active.bean.ActivityWeekItem;

import java.util.List;

public interface ActivityWeekView extends BaseView {

    void showWeekItems(List<ActivityWeekItem> weekItemList);

    void showWeekError(int code, String error);

    void showLoadingView();
}
