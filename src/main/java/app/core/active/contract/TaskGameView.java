/*
 * Callbacks a view implements to show task game data, a loading state, or an error.
 */
package app.core.active.contract;

import app.core.base.BaseView;

import com.io.active.bean.TaskGame;

public interface TaskGameView extends BaseView {

    void showGames(TaskGame data);

    void showGamesError(int code, String error);

    void showLoadingView();
}
