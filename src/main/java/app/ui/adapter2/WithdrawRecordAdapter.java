/*
 * Adapts withdrawal record entries into a sectioned list, with header entries drawn in a label
 * layout and normal entries drawn as record rows. Headers show the entry's header text. Rows show
 * a "¥" amount, a status string from the app's string table, the account and the date.
 */
package app.ui.adapter2;

import android.support.annotation.Nullable;

import app.core.base.adapter.BaseSectionAdapter;
import app.core.base.adapter.ItemViewHolder;

import com.adjust.prosperous.approximation.R;
import com.io.splash.manager.AppManager;
import com.io.withdraw.bean.WithdrawalRecordBean;

import java.util.List;

public class WithdrawRecordAdapter extends BaseSectionAdapter<WithdrawalRecordBean.ListBean, ItemViewHolder> {

    public WithdrawRecordAdapter(@Nullable List<WithdrawalRecordBean.ListBean> data) {
        // The label layout holds the record_label view that convertHeader fills.
        super(R.layout.item_withdrawal_record, R.layout.view_withdrawal_record_label, data);
    }

    @Override
    public void convertHeader(ItemViewHolder helper, WithdrawalRecordBean.ListBean item) {
        if (item == null) return;
        helper.setText(R.id.record_label, item.header);
    }

    @Override
    public void convert(ItemViewHolder helper, WithdrawalRecordBean.ListBean item) {
        if (item == null) return;

        helper.itemView.setTag(item);
        helper.setText(R.id.record_money, "¥" + item.getAmount());
        // Status "2" shows app_status8; any other status, including null, shows app_status3.
        helper.setText(R.id.record_status, "2".equals(item.getStatus()) ? AppManager.getInstance().getStrings().getApp_status8() : AppManager.getInstance().getStrings().getApp_status3());
        helper.setText(R.id.record_acount, item.getAccount());
        helper.setText(R.id.record_date, item.getDate());
    }
}
