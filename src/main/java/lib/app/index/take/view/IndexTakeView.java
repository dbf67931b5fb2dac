/*
 * Receives the last task's id, name, package and jump url from the presenter.
 */
package lib.app.index.take.view;

import app.core.base.BaseView;

public interface IndexTakeView extends BaseView {

    void updateItemNum(String appId, String appName, String packageName, String url);
}
