/*
 * Callbacks a view implements to receive a list of activity task games or an error.
 */
package app.core.active.contract;

import app.core.base.BaseView;

import com.io.active.bean.ActivityTaskGame;

import java.util.List;

public interface ActivityGameView extends BaseView {

    void showGameList(List<ActivityTaskGame> taskGameList);

    void showError(int code, String error);

}
