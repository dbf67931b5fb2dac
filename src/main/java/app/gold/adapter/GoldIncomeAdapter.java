/*
 * Binds coin income rows by view type: type 1 rows get only the day text, and type 2 rows get
 * title, time, a signed coin amount and an icon loaded with a default cover.
 */
package app.gold.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import app.base.adapter.BaseQuickAdapter2;
import app.base.adapter.BaseViewHolder;
import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.gold.bean.GoldIncomeDetails;

import java.util.List;

/**
 * 金币收益明细: type 1 is a day label, type 2 a coin record, anything else an empty row.
 */
public class GoldIncomeAdapter extends BaseQuickAdapter2<GoldIncomeDetails.PageBean, BaseViewHolder> {

    public GoldIncomeAdapter(@Nullable List<GoldIncomeDetails.PageBean> data) {
        super(data);
        addItemType(0, R.layout.item_default);
        addItemType(1, R.layout.label_gold_income);
        addItemType(2, R.layout.item_gold_income);
    }

    @Override
    public void convert(BaseViewHolder helper, GoldIncomeDetails.PageBean item) {
        // Type 0, and any other type, matches no case, so convert leaves those rows as they were
        // inflated.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.gold_label, item.getDay_date());
                break;
            // E.g. is_extract "1" with coin "30" shows "-30"; any other is_extract value, null
            // included, shows "+30".
            case 2:
                helper.setText(R.id.gold_title, item.getTitle());
                helper.setText(R.id.gold_time, item.getTime());
                // An extracted (exchanged) record takes coins away, every other record adds them.
                helper.setText(R.id.gold_coin, String.format("%s%s", "1".equals(item.getIs_extract()) ? "-" : "+", item.getCoin()));
                ImageView icon = helper.getView(R.id.gold_icon);
                ImageLoader.getInstance().loadImage(icon, item.getIcon(), R.drawable.ic_gfryb_default_item_oeoms_cover);
                break;
        }
    }
}
