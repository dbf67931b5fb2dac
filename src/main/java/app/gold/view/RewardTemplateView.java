/*
 * Callbacks for a settlement template reward: the received reward, or an error code with its
 * message.
 */
package app.gold.view;

import app.core.base.BaseView;

import com.io.stepcount.bean.GoldRewardBean;

public interface RewardTemplateView extends BaseView {
    void templateReceiveResult(GoldRewardBean goldRewardBean);

    void showError(int code, String msg);
}
