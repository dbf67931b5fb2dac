package app.core.game.contract;

import com.io.index.bean.GameInfo;
import com.io.index.bean.GameListBean;

import app.core.base.BaseView;

public interface PartakeView extends BaseView {

    void showLoadingView();

    void showJoined(GameListBean bean);

    void showJoinedError(int code, String msg);

    void onGiveUp(GameInfo item);

    void onGiveUpError(int code, String msg);
}
