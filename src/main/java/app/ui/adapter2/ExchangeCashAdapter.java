/*
 * Binds a grid of cash-out amounts in two layouts, picked by each item's own getItemType (0 plain,
 * 1 styled). Both binders mark the row at selectedPosition as selected and copy that item's money
 * into selectedMoney, so selectedMoney follows whatever row is bound at that position.
 * convertPayloads reruns only this selection step. firstItemView keeps the root of the first row
 * bound with a non-empty amount until setSelectedPosition clears it, and the next such bind fills
 * it again. Server-sent tip colors tint a mutated copy of the tip drawable.
 */
package app.ui.adapter2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.adapter.BaseQuickAdapter2;
import app.base.adapter.BaseViewHolder;

import com.adjust.prosperous.approximation.R;
import com.io.withdraw.bean.ExchangeCashBean;

import java.util.List;

public class ExchangeCashAdapter extends BaseQuickAdapter2<ExchangeCashBean.NormalNewBean, BaseViewHolder> {

    /**
     * Set only while null, and cleared by setSelectedPosition; rows with an empty amount never set
     * it.
     */
    public View firstItemView;
    /**
     * Compared with getAdapterPosition, so it is an index over the whole adapter; the default of 0
     * selects the first row.
     */
    public int selectedPosition = 0;
    /**
     * Filled as a side effect of binding the selected row, so it stays "" until that row is bound
     * or setSelectedMoney is called.
     */
    public String selectedMoney = "";

    public ExchangeCashAdapter(@Nullable List<ExchangeCashBean.NormalNewBean> data) {
        super(data);
        addItemType(0, R.layout.item_exchange_cash_money);
        addItemType(1, R.layout.item_exchange_cash_money2);
    }

    @Override
    public void convert(BaseViewHolder helper, ExchangeCashBean.NormalNewBean item) {

        if (item == null) {
            return;
        }

        // Switches on the item's own type rather than the holder's view type; item types other
        // than 0 and 1 bind nothing.
        switch (item.getItemType()) {
            case 0:
                convertNormalItem(helper, item);
                break;
            case 1:
                convertStyledItem(helper, item);
                break;
        }
    }

    @Override
    public void convertPayloads(BaseViewHolder helper, ExchangeCashBean.NormalNewBean item, List<Object> payloads) {
        // Only the selected state is refreshed here, without rebinding text, backgrounds or tips.
        super.convertPayloads(helper, item, payloads);

        int position = helper.getAdapterPosition();
        if (position == selectedPosition) {
            selectedMoney = item.getMoney();
            helper.getView(R.id.item_rootview).setSelected(true);
        } else {
            helper.getView(R.id.item_rootview).setSelected(false);
        }

    }

    public final void convertNormalItem(BaseViewHolder helper, ExchangeCashBean.NormalNewBean item) {
        if (item == null) {
            return;
        }

        // An item with no amount clears the amount, tag and selection, then returns before the
        // rest is set.
        if (TextUtils.isEmpty(item.getMoney())) {
            helper.itemView.setTag(item);
            helper.setText(R.id.item_money, "");
            helper.getView(R.id.item_rootview).setSelected(false);
            return;
        }
        helper.itemView.setTag(item);

        helper.setText(R.id.item_money, "¥" + item.getMoney());
        helper.setText(R.id.item_money_desc, item.getLabel_txt());

        RelativeLayout rl_root = helper.getView(R.id.item_rootview);

        // An is_upgrade of "1" takes the upgrade selector; any other value, null included, takes
        // the normal one.
        if ("1".equals(item.getIs_upgrade())) {
            rl_root.setBackgroundResource(R.drawable.bg_withdrawal_upgrade_selector);
        } else {
            rl_root.setBackgroundResource(R.drawable.bg_withdrawal_money_selector);
        }

        int position = helper.getAdapterPosition();
        // Example: with selectedPosition 2 and rows 0 to 3 bound, only row 2 is selected, and
        // selectedMoney becomes that row's money, such as "10".
        if (position == selectedPosition) {
            selectedMoney = item.getMoney();
            rl_root.setSelected(true);
        } else {
            rl_root.setSelected(false);
        }

        TextView textView = helper.getView(R.id.item_money_tips);

        if (item.getBottom_tips() != null && !TextUtils.isEmpty(item.getBottom_tips().getTxt())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getBottom_tips().getTxt());
            // Color.parseColor throws on a malformed server color. With no color the untinted
            // tips background is used.
            if (!TextUtils.isEmpty(item.getBottom_tips().getBg_color())) {
                // mutate() gives this drawable its own state, so tinting one row does not tint
                // other views that load the same resource.
                Drawable drawable = mContext.getDrawable(R.drawable.bg_withdrawal_money_tips).mutate();
                drawable.setTint(Color.parseColor(item.getBottom_tips().getBg_color()));
                textView.setBackground(drawable);
            } else {
                textView.setBackgroundResource(R.drawable.bg_withdrawal_money_tips);
            }
        } else {
            // INVISIBLE rather than GONE keeps the space the tip takes in the layout.
            textView.setVisibility(View.INVISIBLE);
        }

        // Only the first row bound since the last reset is kept; rows that returned early for an
        // empty amount never reach this point.
        if (firstItemView == null) {
            firstItemView = rl_root;
        }
    }

    public final void convertStyledItem(BaseViewHolder helper, ExchangeCashBean.NormalNewBean item) {
        if (item == null) {
            return;
        }
        if (TextUtils.isEmpty(item.getMoney())) {
            helper.itemView.setTag(item);
            helper.setText(R.id.item_money, "");
            helper.getView(R.id.item_rootview).setSelected(false);
            return;
        }
        helper.itemView.setTag(item);

        ExchangeCashBean.NormalNewBean.Style style = item.getStyle_34700();
        helper.setText(R.id.item_money, "¥" + item.getMoney());
        // The label comes from the style object, not from the item's own label_txt that the plain
        // layout uses.
        helper.setText(R.id.item_money_desc, item.getStyle_34700().getLabel_txt());

        RelativeLayout rl_root = helper.getView(R.id.item_rootview);
        TextView textView2 = helper.getView(R.id.item_money_desc2);

        // Checked in order: is_upgrade "1" wins, then show_status "1", and any other value falls
        // to the third selector.
        if ("1".equals(item.getIs_upgrade())) {
            rl_root.setBackgroundResource(R.drawable.bg_withdrawal_upgrade_selector);
        } else if ("1".equals(item.getShow_status())) {
            rl_root.setBackgroundResource(R.drawable.bg_withdrawal_money_selector4);
        } else {
            rl_root.setBackgroundResource(R.drawable.bg_withdrawal_money_selector3);
        }

        // When show_status is "1" the second label shows the bottom tip. Otherwise it shows the
        // style's txt_2 on a fixed tag background, and it is made visible again.
        if ("1".equals(item.getShow_status())) {
            if (item.getBottom_tips() != null && !TextUtils.isEmpty(item.getBottom_tips().getTxt())) {
                textView2.setVisibility(View.VISIBLE);
                textView2.setText(item.getBottom_tips().getTxt());
                if (!TextUtils.isEmpty(item.getBottom_tips().getBg_color())) {
                    Drawable drawable = mContext.getDrawable(R.drawable.bg_exchange_tag2).mutate();
                    drawable.setTint(Color.parseColor(item.getBottom_tips().getBg_color()));
                    textView2.setBackground(drawable);
                } else {
                    // With no color, the second label gets no background at all, unlike the corner
                    // tip below, which falls back to the untinted drawable.
                    textView2.setBackground(null);
                }
            } else {
                textView2.setVisibility(View.INVISIBLE);
            }
        } else {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(style.getTxt_2());
            textView2.setBackgroundResource(R.drawable.bg_exchange_tag);
        }


        int position = helper.getAdapterPosition();
        if (position == selectedPosition) {
            selectedMoney = item.getMoney();
            rl_root.setSelected(true);
        } else {
            rl_root.setSelected(false);
        }

        TextView textView = helper.getView(R.id.item_money_tips);


        // Styled rows fill the corner tip from top_right_tips, while the plain layout fills the
        // same view from bottom_tips.
        if (item.getTop_right_tips() != null && !TextUtils.isEmpty(item.getTop_right_tips().getTxt())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getTop_right_tips().getTxt());
            if (!TextUtils.isEmpty(item.getTop_right_tips().getBg_color())) {
                Drawable drawable = mContext.getDrawable(R.drawable.bg_withdrawal_money_tips).mutate();
                drawable.setTint(Color.parseColor(item.getTop_right_tips().getBg_color()));
                textView.setBackground(drawable);
            } else {
                textView.setBackgroundResource(R.drawable.bg_withdrawal_money_tips);
            }
        } else {
            textView.setVisibility(View.INVISIBLE);
        }

        if (firstItemView == null) {
            firstItemView = rl_root;
        }

    }

    public View getFirstItemView() {
        return firstItemView;
    }

    /**
     * Clearing firstItemView lets the next bind record a new first view. Rows still have to be
     * rebound for the highlight to move.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        firstItemView = null;
    }

    public void setSelectedMoney(String money) {
        selectedMoney = money;
    }

    public String getSelectedMoney() {
        return selectedMoney;
    }
}
