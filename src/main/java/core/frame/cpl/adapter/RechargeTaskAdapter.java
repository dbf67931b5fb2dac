package core.frame.cpl.adapter;

import android.support.annotation.Nullable;

import app.core.cpl.adapter.CplTaskRewardAdapter;

import com.io.cpl.bean.CplTaskRewardItem;

import java.util.List;

/**
 * Recharge reward tiers. A tier of item type 1 carries the first-recharge task; while its WeChat
 * payment account is not bound (wx_payment not "1") its button asks for the binding.
 */
public class RechargeTaskAdapter extends CplTaskRewardAdapter {

    public RechargeTaskAdapter(@Nullable List<CplTaskRewardItem> data) {
        super(data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        setOnRewardClickListener(listener);
    }

    @Override
    protected String buttonText(CplTaskRewardItem item) {
        boolean firstRecharge = 1 == item.getItemType() && item.getBind_first_recharge_task() != null
                && item.getBind_first_recharge_task().getBind_payment() != null;
        if (firstRecharge && "1".equals(item.getStatus())
                && !"1".equals(item.getBind_first_recharge_task().getBind_payment().getWx_payment())) {
            return "绑定微信领取";
        }
        return statusText(item.getStatus());
    }
}
