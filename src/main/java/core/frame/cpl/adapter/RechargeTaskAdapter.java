package core.frame.cpl.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import app.base.adapter.BaseViewHolder;
import app.core.cpl.adapter.CplTaskRewardAdapter;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.cpl.bean.CplTaskRewardItem;

import java.util.List;

/**
 * Recharge reward tiers. A tier of item type 1 carries the first-recharge task; while its WeChat
 * payment account is not bound (wx_payment not "1") its button asks for the binding.
 */
public class RechargeTaskAdapter extends BaseQuickAdapter<CplTaskRewardItem, BaseViewHolder> {

    private OnItemClickListener onItemClickListener;

    public RechargeTaskAdapter(@Nullable List<CplTaskRewardItem> data) {
        super(R.layout.item_cpl_task_reward, data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CplTaskRewardItem item) {
        String buttonText = CplTaskRewardAdapter.statusText(item.getStatus());
        boolean firstRecharge = 1 == item.getItemType() && item.getBind_first_recharge_task() != null
                && item.getBind_first_recharge_task().getBind_payment() != null;
        if (firstRecharge && "1".equals(item.getStatus())
                && !"1".equals(item.getBind_first_recharge_task().getBind_payment().getWx_payment())) {
            buttonText = "绑定微信领取";
        }
        CplTaskRewardAdapter.bindReward(helper, item, buttonText);
        helper.getView(R.id.item_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, helper.getAdapterPosition() - getHeaderLayoutCount());
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(CplTaskRewardItem item, int position);
    }
}
