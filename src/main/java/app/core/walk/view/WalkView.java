/*
 * Callbacks for the walk screen: index data with a refresh flag, the results of reporting steps
 * and of claiming a reward, and errors.
 */
package app.core.walk.view;

import app.core.base.BaseView;

import com.io.stepcount.bean.GoldRewardBean;
import com.io.stepcount.bean.ReportStepBean;
import com.io.stepcount.bean.WalkIndexBean;

public interface WalkView extends BaseView {
    void setWalkData(WalkIndexBean data, boolean refresh);

    void reportStepResult(ReportStepBean data);

    void receiveRewardResult(GoldRewardBean data);

    void showDataError(int code, String msg);
}
