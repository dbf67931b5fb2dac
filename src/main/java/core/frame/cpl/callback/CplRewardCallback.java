package core.frame.cpl.callback;

import com.io.cpl.bean.CplCustomService;
import com.io.cpl.bean.CplDetailsData;
import com.io.cpl.bean.CplReceiveInfo;

/**
 * What the recharge and ranking tabs ask of the detail page.
 */
public interface CplRewardCallback {

    CplCustomService getKeFu();

    CplDetailsData getCplDetails();

    void update();

    void onReceive(int from, CplReceiveInfo receiveInfo, boolean reward);

    void onReceiveError(String msg);
}
