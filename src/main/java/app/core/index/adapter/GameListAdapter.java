/*
 * Binds GameInfo rows into a list, taking for each image or text the first non-empty of two
 * fields, with an optional row background color and a switchable empty view. The view given to
 * setEmptyView is kept even while the empty view is disabled, so setEmptyEnabled can later attach
 * or detach it without the owner passing it again.
 */
package app.core.index.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.base.adapter.BaseViewHolder;
import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.index.bean.GameInfo;

import java.util.List;

/**
 * 游戏/任务列表
 */
public class GameListAdapter extends BaseQuickAdapter<GameInfo, BaseViewHolder> {

    /**
     * The value 0 is treated as not set; convert paints the background only for a non-zero color.
     */
    public int bgColor = 0;
    public boolean emptyEnabled = true;
    public View emptyView;

    public GameListAdapter(int layoutResId, @Nullable List<GameInfo> data) {
        super(layoutResId, data);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        // Rebinds the rows so the new color applies to rows already on screen.
        notifyDataSetChanged();
    }

    /**
     * 列表为空时是否显示空布局
     */
    public void setEmptyEnabled(boolean enabled) {
        this.emptyEnabled = enabled;
        // When enabled, the stored view is handed to the base adapter; when disabled, it is
        // detached from whatever parent holds it.
        if (enabled && emptyView != null) {
            super.setEmptyView(emptyView);
        } else if (emptyView != null && emptyView.getParent() instanceof ViewGroup) {
            // Taken out of the adapter's empty frame, so the empty row is no longer counted.
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            notifyDataSetChanged();
        }
    }

    @Override
    public void setEmptyView(View emptyView) {
        // Stored before the check so a later setEmptyEnabled(true) can attach it.
        this.emptyView = emptyView;
        if (emptyEnabled) {
            super.setEmptyView(emptyView);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, GameInfo item) {
        // The item is kept as the row's tag so a click handler can read it back from the view.
        helper.itemView.setTag(item);
        if (bgColor != 0) {
            helper.itemView.setBackgroundColor(bgColor);
        }
        // Example: icon "" and imgurl "a.png" loads "a.png"; a non-empty icon is always used
        // first. Title and reward below use the same fallback rule.
        String icon = TextUtils.isEmpty(item.getIcon()) ? item.getImgurl() : item.getIcon();
        ImageLoader.getInstance().loadRounded((ImageView) helper.getView(R.id.item_icon), icon);
        helper.setText(R.id.item_title, TextUtils.isEmpty(item.getAdname()) ? item.getTitle() : item.getAdname());
        helper.setText(R.id.item_desc, item.getFirst_des());
        helper.setText(R.id.item_reward, TextUtils.isEmpty(item.getShowmoney()) ? item.getMoney() : item.getShowmoney());
        helper.setText(R.id.item_tag, item.getLabel_txt());
        // Visibility of the tag, and of the surplus line below, follows whether its text is
        // non-empty.
        helper.setGone(R.id.item_tag, !TextUtils.isEmpty(item.getLabel_txt()));
        helper.setText(R.id.item_surplus, item.getSurplus_txt());
        helper.setGone(R.id.item_surplus, !TextUtils.isEmpty(item.getSurplus_txt()));
    }
}
