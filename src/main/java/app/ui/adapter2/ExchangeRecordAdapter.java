/*
 * Binds an exchange record list that mixes group labels (view type 1), record rows (view type 2)
 * and a fallback layout (view type 0) that receives no data. Every row, of any view type, gets the
 * item's id as its view tag after binding. Records with status "2" show a clickable unclaimed
 * button that passes the record id to claimListener. All other statuses show plain status text,
 * and each branch hides the other view.
 */
package app.ui.adapter2;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import app.base.adapter.BaseQuickAdapter2;
import app.base.adapter.BaseViewHolder;

import com.adjust.prosperous.approximation.R;
import com.io.withdraw.bean.ExchangeRecordBean;

import java.util.List;

public class ExchangeRecordAdapter extends BaseQuickAdapter2<ExchangeRecordBean.ListBean, BaseViewHolder> {

    public interface OnClaimListener {
        void onClaim(String orderid);
    }

    /**
     * Optional. It is read when the button is tapped, not when the row is bound, so setting it
     * after binding still takes effect; while it is null, taps do nothing.
     */
    public OnClaimListener claimListener;

    public ExchangeRecordAdapter(@Nullable List<ExchangeRecordBean.ListBean> data) {
        super(data);
        addItemType(0, R.layout.item_unknown);
        addItemType(1, R.layout.label_exchange_record);
        addItemType(2, R.layout.item_exchange_record);
    }

    public void setClaimListener(OnClaimListener listener) {
        claimListener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, ExchangeRecordBean.ListBean item) {
        if (item == null) {
            return;
        }
        switch (helper.getItemViewType()) {
            case 2:
                convertRecordItem(helper, item);
                break;
            case 1:
                convertLabelItem(helper, item);
                break;

        }

        // Runs after the switch for every view type, including 0, so label rows carry an id tag
        // too.
        helper.itemView.setTag(item.getId());
    }

    public final void convertLabelItem(BaseViewHolder helper, ExchangeRecordBean.ListBean item) {
        helper.setText(R.id.record_label, item.getGroup());
    }

    public final void convertRecordItem(BaseViewHolder helper, ExchangeRecordBean.ListBean item) {
        helper.setText(R.id.record_money, item.getAmount());
        helper.setText(R.id.record_acount, item.getAccount());
        helper.setText(R.id.record_date, item.getDate());

        if ("2".equals(item.getStatus())) {
            TextView view = helper.getView(R.id.record_status_unclaimed);
            view.setText(item.getBut_txt());
            view.setVisibility(View.VISIBLE);
            // Each branch hides the other status view, because a holder may be reused between
            // claimable and non-claimable records.
            helper.setVisible(R.id.record_status, false);
            // A new listener is set on each bind and captures this item, so a reused view reports
            // the id of the record currently bound to it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ExchangeRecordAdapter.this.claimListener != null) {
                        ExchangeRecordAdapter.this.claimListener.onClaim(item.getId());
                    }
                }
            });

        } else {
            TextView view = helper.getView(R.id.record_status);
            view.setText(item.getBut_txt());
            view.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.record_status_unclaimed, false);
        }
    }
}
