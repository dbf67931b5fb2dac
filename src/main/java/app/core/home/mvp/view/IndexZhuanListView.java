/*
 * Callbacks for a screen that shows a list and a single detail entry; each has its own error path
 * with a code and message, and the list also has a separate empty state.
 */
package app.core.home.mvp.view;

import app.core.base.BaseView;

import com.io.index.bean.IndexZhuanDetailBean;
import com.io.index.bean.IndexZhuanListBean;

public interface IndexZhuanListView extends BaseView {

    void showLists(IndexZhuanListBean bean);

    void showListsEmpty();

    void showListsError(int errorCode, String errorMsg);

    void showDetail(IndexZhuanDetailBean bean);

    void showDetailError(int errorCode, String errorMsg);
}
