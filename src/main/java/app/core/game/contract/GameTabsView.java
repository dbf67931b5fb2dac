package app.core.game.contract;

import app.core.base.BaseView;

import com.io.game.bean.GameTabsConfig;

public interface GameTabsView extends BaseView {

    void showLoadingView();

    void showError(int code, String msg);

    void showConfigs(GameTabsConfig config);
}
