/*
 * Binds invite-record beans to rows of item_invite_record_list, showing user id, nickname, reward
 * money and registration time. The row also highlights one of two status labels by background,
 * chosen by but_status. The item_status view holds the bean as a tag and is registered for child
 * clicks, so the host can find out which record was tapped. A payload refresh re-applies only the
 * status backgrounds and leaves the text fields as they are.
 */
package invite.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import app.base.adapter.BaseViewHolder;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.invite.bean.InviteRecordBean;

import java.util.List;

public class InviteRecordAdapter extends BaseQuickAdapter<InviteRecordBean.ListBean, BaseViewHolder> {
    public InviteRecordAdapter(@Nullable List<InviteRecordBean.ListBean> data) {
        super(R.layout.item_invite_record_list, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, InviteRecordBean.ListBean itemData) {
        // A null item skips all binding, so a recycled row keeps whatever it showed before.
        if(itemData != null) {
            // Both the row and the item_status view carry the bean, so a click handler can get the
            // record straight from the clicked view.
            baseViewHolder.itemView.setTag(itemData);

            baseViewHolder.setText(R.id.record_user_id, itemData.getUserid());
            baseViewHolder.setText(R.id.record_user_name, itemData.getNickname());
            baseViewHolder.setText(R.id.record_item_money, itemData.getReward_money());
            baseViewHolder.setText(R.id.record_item_time, itemData.getRegister_time());
            TextView waittingView = baseViewHolder.getView(R.id.tv_waitting);
            TextView reviewedView = baseViewHolder.getView(R.id.tv_reviewed);
            // Only the exact string "1" highlights the waiting label; any other value, null
            // included, highlights the reviewed label. Setting the other background to 0 clears
            // it, so a recycled row never shows both highlighted.
            if("1".equals(itemData.getBut_status())) {
                waittingView.setBackgroundResource(R.drawable.bg_invite_record_status1);
                reviewedView.setBackgroundResource(0);
            }else{
                waittingView.setBackgroundResource(0);
                reviewedView.setBackgroundResource(R.drawable.bg_invite_record_status2);
            }

            baseViewHolder.getView(R.id.item_status).setTag(itemData);
            baseViewHolder.addOnClickListener(R.id.item_status);
        }
    }

    /**
     * Runs the base payload handling, then redraws only the two status backgrounds with the same
     * "1" rule as convert. The item is used with no null check, so it must be non-null.
     */
    @Override
    public void convertPayloads(BaseViewHolder helper, InviteRecordBean.ListBean item, List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);

        TextView waittingView = helper.getView(R.id.tv_waitting);
        TextView reviewedView = helper.getView(R.id.tv_reviewed);
        if("1".equals(item.getBut_status())) {
            waittingView.setBackgroundResource(R.drawable.bg_invite_record_status1);
            reviewedView.setBackgroundResource(0);
        }else{
            waittingView.setBackgroundResource(0);
            reviewedView.setBackgroundResource(R.drawable.bg_invite_record_status2);
        }
    }
}
