/*
 * Callbacks a task app screen implements to receive the task list, its header apps and its ad
 * banners, each with its own error path.
 */
package app.core.game.view;

import com.io.cpa.bean.AppsData;
import com.io.index.bean.GameListBean;
import com.io.index.bean.IndexHeaderItem;

import java.util.List;

import app.core.base.BaseView;

public interface TaskAppsView extends BaseView {

    /**
     * Receives the filter being loaded so the matching list can show progress.
     */
    void showLoadingView(String filterType);

    void showGameList(GameListBean bean);

    void showError(int code, String msg);

    void showHeaderApps(List<AppsData> list);

    void showHeaderError(int code, String msg);

    /**
     * TaskAppsPresenter passes null when there are no banners to show.
     */
    void showThirdBanners(IndexHeaderItem.OtherAdsBean otherAds);
}
