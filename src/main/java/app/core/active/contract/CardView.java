/*
 * Callbacks a view implements to show game card data, a loading state, or an error.
 */
package app.core.active.contract;

import app.core.base.BaseView;

import com.io.active.bean.GameCardData;

public interface CardView extends BaseView {

    void showLoadingView();

    void showCards(GameCardData data);

    void showCardsError(int code, String error);
}
