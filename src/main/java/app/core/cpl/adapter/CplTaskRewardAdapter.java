/*
 * Fills one row per reward level. Text and button state come from the static bindReward, and the
 * button label comes from the overridable buttonText. A click goes to the listener set with
 * setOnRewardClickListener, with the position counted from the first data item. bindReward and
 * statusText are static, so other lists can draw the same row without this adapter.
 */
package app.core.cpl.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import app.base.adapter.BaseViewHolder;
import app.core.common.settings.SettingsManager;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.cpl.bean.CplTaskRewardItem;

import java.util.List;

/**
 * Reward levels of a CPL game: title, money, extra card money and a button labelled by status
 * ("0" not reached, "1" can be claimed, "2" claimed, "3" in review: ask customer service).
 */
public class CplTaskRewardAdapter extends BaseQuickAdapter<CplTaskRewardItem, BaseViewHolder> {

    /**
     * Optional: while it is null, button clicks do nothing.
     */
    private OnItemClickListener onRewardClickListener;

    public CplTaskRewardAdapter(@Nullable List<CplTaskRewardItem> data) {
        super(R.layout.item_cpl_task_reward, data);
    }

    public void setOnRewardClickListener(OnItemClickListener listener) {
        this.onRewardClickListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CplTaskRewardItem item) {
        // The label goes through buttonText, so a subclass can change it while keeping the rest of
        // the row binding.
        bindReward(helper, item, buttonText(item));
        // The listener is set again on every bind, so a reused row holder always reports the item
        // it currently shows.
        helper.getView(R.id.item_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRewardClickListener != null) {
                    // The position is read at click time, and header rows are subtracted so it
                    // indexes the data list. With one header, the adapter position 3 is reported
                    // as 2.
                    onRewardClickListener.onItemClick(item, helper.getAdapterPosition() - getHeaderLayoutCount());
                }
            }
        });
    }

    /**
     * By default the label follows the status through statusText.
     */
    protected String buttonText(CplTaskRewardItem item) {
        return statusText(item.getStatus());
    }

    public static void bindReward(BaseViewHolder helper, CplTaskRewardItem item, String buttonText) {
        helper.setText(R.id.item_title, SettingsManager.getInstance().formatText(item.getTitle()));
        helper.setText(R.id.item_money, String.format("+%s元", SettingsManager.getInstance().formatMoney(item.getMoney())));
        // A card value above 0 decides the card line's visibility through setGone. The card text
        // is still filled in whether or not the line is shown.
        boolean hasCard = SettingsManager.getInstance().parseDouble(item.getCard_reward_money()) > 0;
        helper.setGone(R.id.item_card_money, hasCard);
        helper.setText(R.id.item_card_money, String.format("卡券再+%s元", SettingsManager.getInstance().formatMoney(item.getCard_reward_money())));
        helper.setText(R.id.item_btn, buttonText);
        // Only status "2" disables the button; every other status leaves it tappable.
        helper.getView(R.id.item_btn).setEnabled(!"2".equals(item.getStatus()));
    }

    /**
     * Any status outside "1", "2" and "3", null included, gets the not-finished label.
     */
    public static String statusText(String status) {
        if ("1".equals(status)) {
            return "领取";
        } else if ("2".equals(status)) {
            return "已领取";
        } else if ("3".equals(status)) {
            return "联系客服";
        }
        return "未完成";
    }

    public interface OnItemClickListener {
        void onItemClick(CplTaskRewardItem item, int position);
    }
}
