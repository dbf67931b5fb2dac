/*
 * Binds a balance history list with two row kinds: type 1 rows are day labels showing a date and a
 * signed daily sum, and type 2 rows are single entries with a signed amount, a time, a title and
 * an optional tip. convert picks the binder from the holder's view type. Inside each binder, an
 * item type of "1" gives a "+" sign and any other value, null included, gives "-". Detail rows
 * also store the tip's jump url as the row view's tag, or "" when there is no tip text.
 */
package app.ui.adapter2;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.adapter.BaseQuickAdapter2;
import app.base.adapter.BaseViewHolder;

import com.adjust.prosperous.approximation.R;
import com.io.withdraw.bean.BalanceDetailBean;

import java.util.List;

public class BalanceDetailAdapter extends BaseQuickAdapter2<BalanceDetailBean, BaseViewHolder> {

    public BalanceDetailAdapter(@Nullable List<BalanceDetailBean> data) {
        super(data);
        addItemType(1, R.layout.label_balance_detail);
        addItemType(2, R.layout.item_balance_detail);
    }

    @Override
    public void convert(BaseViewHolder helper, BalanceDetailBean item) {
        // View types other than 1 and 2 fall through and bind nothing, leaving the holder as it
        // was last bound.
        switch (helper.getItemViewType()) {
            case 1:
                convertLabelItem(helper, item);
                break;
            case 2:
                convertDetailItem(helper, item);
                break;
        }


    }

    public final void convertLabelItem(BaseViewHolder helper, BalanceDetailBean item) {
        if ("1".equals(item.getType())) {
            helper.setText(R.id.balance_label, item.getDay_date());
            // Example: type "1" with a sum of "12.50" shows "+ 12.50元", and type "2" with the same
            // sum shows "- 12.50元".
            helper.setText(R.id.balance_amount, String.format("+ %s元", item.getSum_amount()));
        } else {
            helper.setText(R.id.balance_label, item.getDay_date());
            helper.setText(R.id.balance_amount, String.format("- %s元", item.getSum_amount()));
        }
    }

    public final void convertDetailItem(BaseViewHolder helper, BalanceDetailBean item) {
        if (item == null) {
            return;
        }
        if ("1".equals(item.getType())) {
            helper.setText(R.id.balance_money, String.format("+ %s元", item.getAmount()));
            helper.setText(R.id.balance_time, item.getShort_time());
        } else {
            helper.setText(R.id.balance_money, String.format("- %s元", item.getAmount()));
            helper.setText(R.id.balance_time, item.getShort_time());
        }

        // A non-empty sub_title takes priority over title, and TextUtils.isEmpty treats null and
        // "" alike.
        if (TextUtils.isEmpty(item.getSub_title())) {
            helper.setText(R.id.balance_title, item.getTitle());
        } else {
            helper.setText(R.id.balance_title, item.getSub_title());
        }

        TextView descView = helper.getView(R.id.balance_desc);
        if (item.getTips_1() != null && !TextUtils.isEmpty(item.getTips_1().getTxt())) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(item.getTips_1().getTxt());
            helper.itemView.setTag(item.getTips_1().getJump_url());
        } else {
            descView.setVisibility(View.GONE);
            // The tag is reset to "" here because holders are recycled, and without it a row with
            // no tip would keep the url of the row bound before it.
            helper.itemView.setTag("");
        }

    }
}
