/*
 * Callbacks for the search screen; each result or error carries the request type string so the
 * view can tell which list it belongs to.
 */
package app.core.index.contract.view;

import app.core.base.BaseView;

import com.io.index.bean.SearchGame;

import java.util.List;

public interface SearchView extends BaseView {

    void showLoadingView();

    void showErrorView(String type, int code, String msg);

    void showGames(String type, List<SearchGame> list);
}
