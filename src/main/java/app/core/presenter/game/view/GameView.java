/*
 * Receives four counts as strings, in the order game, cpa, survey, gameLocal.
 */
package app.core.presenter.game.view;

import app.core.base.BaseView;

public interface GameView extends BaseView {

    void setCount(String game, String cpa, String survey, String gameLocal);
}
