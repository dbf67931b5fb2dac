/*
 * Callbacks a game list screen implements so a presenter can show loading for a filter, the games,
 * errors and third-party banners.
 */
package app.core.index.mvp.view;

import app.core.base.BaseView;

import com.io.index.bean.GameListBean;
import com.io.index.bean.IndexHeaderItem;

public interface GameListView extends BaseView {

    void showLoadingView(String filterType);

    void showGames(GameListBean bean);

    void showGameError(int code, String msg);

    void showThirdBanners(IndexHeaderItem.OtherAdsBean bean);
}
