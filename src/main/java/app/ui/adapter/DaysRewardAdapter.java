/*
 * Binds each TaskItem into an item_totals_days row that shows a day label, a formatted money
 * amount and a set of tag chips built in code. The day text from SettingsManager.formatDay picks
 * the row's look: when it equals "今天" the row gets the highlighted background and colors, and
 * otherwise the plain ones. The tag chips are not in the layout. On every bind, convert clears the
 * days_item_tags container and adds one ShapeTextView per label.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.cpa.bean.CpaLableItem;
import com.io.cpa.bean.TaskItem;
import com.io.util.ScreenUtils;
import com.io.view.widget.ShapeTextView;

import app.base.adapter.BaseViewHolder;
import app.core.common.settings.SettingsManager;

import java.util.List;

public class DaysRewardAdapter extends BaseQuickAdapter<TaskItem, BaseViewHolder> {
    public DaysRewardAdapter(@Nullable List<TaskItem> data) {
        super(R.layout.item_totals_days, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TaskItem item) {
        if (item != null) {
            // The dateline is turned into text and three zeros are appended, so a dateline of 12
            // is passed as "12000", a thousand times the value.
            String week = SettingsManager.getInstance().formatDay(item.getDateline() + "000");
            View bgDays = helper.getView(R.id.bg_item_days);
            TextView tvItemDays = helper.getView(R.id.item_day);
            TextView tvItemMoney = helper.getView(R.id.item_money);
            tvItemDays.setText(week + "奖励");
            tvItemMoney.setText(SettingsManager.getInstance().formatMoney(item.getMoney()));
            // Only an exact match selects the highlighted style; any other day text, including an
            // empty one, gets the plain style.
            if ("今天".equals(week)) {
                bgDays.setBackgroundResource(R.drawable.bg_dvnqcn_totals_days_vzbwj_true);
                tvItemDays.setTextColor(Color.parseColor("#FF7F4B"));
                tvItemMoney.setTextColor(Color.parseColor("#FF7F4B"));
            } else {
                bgDays.setBackgroundResource(R.drawable.bg_wqgrq_totals_days_nju_false);
                tvItemDays.setTextColor(Color.parseColor("#999999"));
                tvItemMoney.setTextColor(Color.parseColor("#333333"));
            }
            LinearLayout daysItemTags = helper.getView(R.id.days_item_tags);
            // Chips are created fresh on each bind, so without this a reused row would keep the
            // previous item's chips and gain more with every rebind.
            daysItemTags.removeAllViews();
            List<CpaLableItem> label = item.getLabel();
            // A null label list leaves the container empty.
            if (label != null)
                for (CpaLableItem item_label : label) {
                    // Each chip has a fixed size of 74 by 15 dp, whatever the length of its label
                    // text.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(74), ScreenUtils.dp2px(15));
                    ShapeTextView tvItemTag = new ShapeTextView(mContext);
                    // Style "1" gives a filled chip. Every other value, including null, gives a
                    // transparent chip with a 1 dp outline in the same color as its text.
                    if ("1".equals(item_label.getLabel_style())) {
                        tvItemTag.setBackGroundColor(Color.parseColor("#FA7F4C"));
                        tvItemTag.setBackGroundSelectedColor(Color.parseColor("#FA7F4C"));
                        tvItemTag.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        tvItemTag.setBackGroundColor(Color.parseColor("#00000000"));
                        tvItemTag.setBackGroundSelectedColor(Color.parseColor("#00000000"));
                        tvItemTag.setStroke(ScreenUtils.dp2px(1));
                        tvItemTag.setStrokeColor(Color.parseColor("#FF7F4B"));
                        tvItemTag.setTextColor(Color.parseColor("#FF7F4B"));
                    }
                    tvItemTag.setRadius(ScreenUtils.dp2px(6));
                    tvItemTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    tvItemTag.setIncludeFontPadding(false);
                    tvItemTag.setGravity(Gravity.CENTER);
                    tvItemTag.setText(item_label.getLabel_txt());
                    // The 2 dp top margin separates each chip from the view above it.
                    params.setMargins(0, ScreenUtils.dp2px(2), 0, 0);
                    daysItemTags.addView(tvItemTag, params);
                }
        }

    }
}
