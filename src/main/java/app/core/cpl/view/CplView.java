package app.core.cpl.view;

import android.content.Context;

import app.core.base.BaseView;

import com.io.cpa.bean.CPAResult;
import com.io.cpl.bean.CplDetailsData;
import com.io.cpl.bean.CplUserPattakeData;
import com.io.splash.bean.PageBean;

import java.util.List;

/**
 * One view contract for CplPresenter's two screens: the game category tabs (IndexGamesFragment)
 * and the CPL task detail (BaseCplActivity). Each screen overrides the calls of its own requests;
 * the other screen's calls do nothing by default.
 */
public interface CplView extends BaseView {

    Context getContext();

    default void showLoadingView() {
    }

    default void showTabs(List<PageBean> tabs, String filterType) {
    }

    default void showError(int code, String msg) {
    }

    default void showLoading(String mark) {
    }

    default void showCplDetail(CplDetailsData detail) {
    }

    default void showCplUserTake(CplUserPattakeData userTakeData, Boolean isReward) {
    }

    default void showReceiveResult(CPAResult result) {
    }

    default void showDownload() {
    }

    default void showDownloadError(String msg) {
    }

    default void showError(String mark, int code, String msg) {
    }
}
