/*
 * Renders each sign-in reward note as one row of a fixed layout showing its title, its amount with
 * a plus sign, its date and its subtitle. A note with a jump URL gets an arrow drawable at the end
 * of its subtitle. The tag set here is read back by the click listener in SignRecordAdapter.
 */
package user.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import app.base.adapter.BaseViewHolder;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.user.bean.SignRecordBean;

import java.util.List;

/**
 * 签到
 */
public class RewardNoteAdapter extends BaseQuickAdapter<SignRecordBean.RewardNoteBean, BaseViewHolder> {

    public RewardNoteAdapter(@Nullable List<SignRecordBean.RewardNoteBean> data) {
        super(R.layout.item_sign_amount_record, data);
    }


    @Override
    public void convert(BaseViewHolder helper, SignRecordBean.RewardNoteBean item) {
        if(item==null){
            return;
        }
        // The note is stored as the tag so SignRecordAdapter's click listener can read its jump
        // URL from the tapped view.
        helper.itemView.setTag(item);
        helper.setText(R.id.record_item_title, item.getTitle());
        // For example, a money value of "0.5" is shown as "+0.5".
        helper.setText(R.id.record_item_money, String.format("+%s", item.getMoney()));
        helper.setText(R.id.record_item_date, item.getDate());
        TextView tvsub = helper.getView(R.id.record_item_desc);
        tvsub.setText(item.getSubtitle());
        if (!TextUtils.isEmpty(item.getJump_url())) {
            tvsub.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_ozlb_sign_ruq_arrow, 0);
        } else {
            // Clearing the drawable is needed because rows are recycled, and a reused row could
            // otherwise keep the arrow from a note that had a URL.
            tvsub.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
