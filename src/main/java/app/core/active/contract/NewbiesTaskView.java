/*
 * Callbacks a view implements to receive newbie task progress in either of two bean shapes, or an
 * error code and message.
 */
package app.core.active.contract;

import app.core.base.BaseView;

import com.io.active.bean.NewbiesTask5Bean;
import com.io.active.bean.NewbiesTaskBean;

/**
 * 新人任务完成情况
 */

public interface NewbiesTaskView extends BaseView {

    void showResult(NewbiesTaskBean data);

    void showResult(NewbiesTask5Bean data);

    void showTaskError(int code, String error);
}
