/*
 * Binds withdrawal amount options as selectable tiles and keeps track of one selected adapter
 * position. A full bind sets the background variant, the "¥" amount, an optional description, an
 * optional label and the selected state. A partial rebind with payloads updates only the selected
 * state. setSelectedPosition just stores the index, so views change only once the affected
 * positions are rebound.
 */
package app.ui.adapter2;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.base.adapter.ItemViewHolder;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.withdraw.bean.WithdrawalBean;

import java.util.List;

public class WithdrawMoneyAdapter extends BaseQuickAdapter<WithdrawalBean.ActivityNewBean, ItemViewHolder> {
    /**
     * An adapter position, compared with holder.getAdapterPosition(); -1 matches no row, so
     * nothing starts selected.
     */
    public int selectedPosition = -1;

    public WithdrawMoneyAdapter(@Nullable List<WithdrawalBean.ActivityNewBean> data) {
        super(R.layout.item_withdrawal_money, data);
    }

    @Override
    public void convert(ItemViewHolder helper, WithdrawalBean.ActivityNewBean item) {
        if (item == null) return;

        helper.itemView.setTag(item);

        LinearLayout linearLayout = helper.getView(R.id.item_money_content);

        // is_upgrade "1" gets the upgrade background; any other value, including null, gets the
        // normal one.
        if ("1".equals(item.getIs_upgrade())) {
            linearLayout.setBackgroundResource(R.drawable.bg_withdrawal_upgrade_selector);
        } else {
            linearLayout.setBackgroundResource(R.drawable.bg_withdrawal_money_selector);
        }

        // Everything below runs only for a non-empty money value; otherwise the text, tips and
        // selected state stay as the recycled view last had them.
        if (!TextUtils.isEmpty(item.getMoney())) {
            helper.setText(R.id.item_money, "¥" + item.getMoney());
            TextView tv_desc = helper.getView(R.id.item_money_desc);
            if (TextUtils.isEmpty(item.getMoney_tips())) {
                tv_desc.setVisibility(View.GONE);
            } else {
                tv_desc.setVisibility(View.VISIBLE);
                tv_desc.setText(item.getMoney_tips());
            }

            TextView text_tips = helper.getView(R.id.item_money_tips);
            if (TextUtils.isEmpty(item.getLabel_txt())) {
                // INVISIBLE keeps the label's space in the layout, unlike the description, which
                // uses GONE and collapses.
                text_tips.setVisibility(View.INVISIBLE);
            } else {
                text_tips.setVisibility(View.VISIBLE);
                text_tips.setText(item.getLabel_txt());
            }

            if (helper.getAdapterPosition() == selectedPosition) {
                String bindPhone = item.getBind_phone();
                helper.getView(R.id.item_rootview).setSelected(true);
            } else {
                helper.getView(R.id.item_rootview).setSelected(false);
            }
        }
    }

    /**
     * Handles rebinds that carry a payload, and refreshes only the selected flag rather than the
     * whole tile.
     */
    @Override
    public void convertPayloads(ItemViewHolder helper, WithdrawalBean.ActivityNewBean item, List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        if (helper.getAdapterPosition() == selectedPosition) {
            String bindPhone = item.getBind_phone();
            helper.getView(R.id.item_rootview).setSelected(true);
        } else {
            helper.getView(R.id.item_rootview).setSelected(false);
        }
    }

    /**
     * Stores the index only; the old and new positions must be rebound for the tiles to show the
     * change.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
