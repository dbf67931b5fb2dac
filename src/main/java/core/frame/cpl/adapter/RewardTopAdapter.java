/*
 * Binds the ranking reward rows: rank text, formatted title, money with a plus sign and yuan unit,
 * and a button that reads applied or claim depending on status. A button click goes to the
 * listener with the item and its position among the data rows.
 */
package core.frame.cpl.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import app.base.adapter.BaseViewHolder;
import app.core.common.settings.SettingsManager;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.cpl.bean.CplRewardTopInfo;
import com.io.cpl.bean.CplTopInfo;

import java.util.List;

/**
 * Ranking rewards: rank, title and money per row; status "1" means the claim was already sent.
 */
public class RewardTopAdapter extends BaseQuickAdapter<CplRewardTopInfo, BaseViewHolder> {

    private OnItemClickListener onItemClickListener;

    public RewardTopAdapter(@Nullable List<CplRewardTopInfo> data) {
        super(R.layout.item_cpl_reward_top, data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CplRewardTopInfo item) {
        helper.setText(R.id.item_rank, SettingsManager.getInstance().getString(item.getRank()));
        helper.setText(R.id.item_title, SettingsManager.getInstance().formatText(item.getTitle()));
        // For example, if formatMoney returns "5.00", the row shows "+5.00元".
        helper.setText(R.id.item_money, String.format("+%s元", SettingsManager.getInstance().formatMoney(item.getMoney())));
        // Only status "1" shows the applied label; any other value, including null, shows the
        // claim label.
        helper.setText(R.id.item_btn, "1".equals(item.getStatus()) ? "已申请" : "领取奖励");
        helper.getView(R.id.item_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Header views are subtracted so the position matches the data list; with one
                    // header, adapter position 3 gives 2.
                    onItemClickListener.onItemClick(item, helper.getAdapterPosition() - getHeaderLayoutCount());
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(CplTopInfo topInfo, int position);
    }
}
