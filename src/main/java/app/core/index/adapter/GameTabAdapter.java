/*
 * Binds category tabs from PageBean items, optionally forcing every tab to one width, and marks
 * the selected tab by both the view's selected state and fake bold text.
 */
package app.core.index.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import app.base.adapter.BaseViewHolder;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.splash.bean.PageBean;

import java.util.List;

/**
 * 游戏分类tab
 */
public class GameTabAdapter extends BaseQuickAdapter<PageBean, BaseViewHolder> {

    /**
     * Zero or less keeps the width from the item layout.
     */
    public int itemWidth = 0;

    public GameTabAdapter(int layoutResId, @Nullable List<PageBean> data) {
        super(layoutResId, data);
    }

    public void setItemWidth(int itemWidth) {
        // Applies only to rows bound after this call, since no refresh is triggered here.
        this.itemWidth = itemWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, PageBean item) {
        helper.itemView.setTag(item);
        if (itemWidth > 0) {
            helper.itemView.getLayoutParams().width = itemWidth;
        }
        TextView titleView = helper.getView(R.id.tab_title);
        // The title is preferred and the text is the fallback when the title is empty, the reverse
        // of AppTabManager.getTitles.
        titleView.setText(TextUtils.isEmpty(item.getTitle()) ? item.getText() : item.getTitle());
        titleView.setSelected(item.isSelector());
        titleView.getPaint().setFakeBoldText(item.isSelector());
    }
}
