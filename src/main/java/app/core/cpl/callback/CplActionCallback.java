package app.core.cpl.callback;

import com.io.cpl.bean.CplReceiveInfo;

/**
 * What the CPL task lists and the floating menu ask of the detail page.
 */
public interface CplActionCallback {

    /**
     * @param from 0 task list, 1 recharge tab, 2 ranking tab
     */
    void onReceive(int from, CplReceiveInfo receiveInfo, boolean reward);

    void onReceiveError(String msg);

    void update();

    void startDownload();
}
