/*
 * Callbacks for the coin income screen: a loaded page or its error, and the outcome of a coin
 * exchange.
 */
package app.gold.view;

import app.core.base.BaseView;

import com.io.gold.bean.GoldIncomeDetails;

public interface GoldIncomeView extends BaseView {
    void showDetails(GoldIncomeDetails details);

    void showDetailsError(int code, String msg);

    void showExchangeSuccess();

    void showExchangeError(int code, String msg);
}
