/*
 * Callbacks for the H5 game screen: loading, the games as a full bean or as a plain list, an error
 * code and message, and third-party banners.
 */
package app.core.index.contract.view;

import app.core.base.BaseView;

import com.io.index.bean.GameInfo;
import com.io.index.bean.GameListBean;
import com.io.index.bean.IndexHeaderItem;

import java.util.List;

public interface IndexView extends BaseView {

    void showLoadingView();

    void showGames(GameListBean bean);

    void showGames(List<GameInfo> games);

    void showGameError(int code, String msg);

    void showThirdBanners(IndexHeaderItem.OtherAdsBean bean);
}
