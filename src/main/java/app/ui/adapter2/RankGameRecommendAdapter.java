/*
 * Binds GameInfo entries to rows of a ranked list. The row content and tag strip are built as in
 * the plain recommendation rows, plus a rank cell and a special background for the top row. The
 * rank cell reads the holder's adapter position. Positions 0 to 2 get an icon from getRankIcon,
 * and later positions get a 1-based number. Every branch sets or clears the rank text, icon and
 * background, so a recycled row does not keep the look of the row it showed before.
 */
package app.ui.adapter2;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DimenUtils;
import app.util.ImageLoader;

import app.core.base.adapter.ItemViewHolder;
import app.core.common.settings.SettingsManager;

import com.adjust.prosperous.approximation.R;
import com.google.android.flexbox.FlexboxLayout;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.index.bean.GameInfo;

import java.util.List;

public class RankGameRecommendAdapter extends BaseQuickAdapter<GameInfo, ItemViewHolder> {

    public int itemSpacing;

    public RankGameRecommendAdapter(@Nullable List<GameInfo> data) {
        super(R.layout.item_gaofan_game_recommend, data);
        itemSpacing = DimenUtils.dp2px(16);
    }

    @Override
    public void convert(ItemViewHolder helper, GameInfo item) {
        if (item == null) return;
        helper.itemView.setTag(item);
        TextView tvRank = helper.getView(R.id.tv_item_num);
        // Cleared first because the top-three branch only sets an icon; without this a recycled
        // numbered row would keep its old number next to the icon.
        tvRank.setText("");
        // Only position 0 gets the highlight background; resource 0 removes any background a
        // recycled view carried over.
        helper.getView(R.id.item_root_view).setBackgroundResource(helper.getAdapterPosition() == 0 ? R.drawable.bg_game_recommend_one : 0);
        // Ranks are 1-based: position 3 shows "4", and positions 0, 1 and 2 show icons instead.
        if (helper.getAdapterPosition() > 2) {
            tvRank.setText((helper.getAdapterPosition() + 1) + "");
            // Drops the left icon a recycled top-three row may still hold.
            tvRank.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            // getDrawable(int) on Resources is deprecated on newer API levels, but it still
            // returns the drawable here.
            Drawable drawable = mContext.getResources().getDrawable(getRankIcon(helper.getAdapterPosition()));
            tvRank.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        helper.setText(R.id.item_title, item.getAdname());
        helper.setText(R.id.item_desc, item.getFirst_des());
        helper.setText(R.id.item_reward, String.format("+%s", item.getShowmoney()));

        ImageView imageView = helper.getView(R.id.item_icon);
        ImageLoader.getInstance().loadRounded(imageView, item.getImgurl());

        //item_tag
        helper.getView(R.id.item_tag).setVisibility(!TextUtils.isEmpty(item.getMarker()) && "1".equals(item.getMarker()) ? View.VISIBLE : View.GONE);

        //动态标签 item_tags
        FlexboxLayout flexboxLayout = helper.getView(R.id.item_tags);

        if (item.getAd_tags() != null && !item.getAd_tags().isEmpty()) {
            flexboxLayout.setVisibility(View.VISIBLE);
            // Tag images are rebuilt on each bind; without this clear, a recycled row would pile
            // up tags.
            flexboxLayout.removeAllViews();
            for (GameInfo.AdTagsBean bean : item.getAd_tags()) {
                ImageView splitView = new ImageView(mContext);
                //根据宽 高 传进去的宽高比 来设置控件的宽高
                int tagHeight = SettingsManager.getInstance().parseInt(bean.getH());
                // Width = itemSpacing * w / h in integer pixels, for example 48*4/3 = 64. If h
                // parses to zero or less, a 45dp width is used instead.
                int splitWidth = tagHeight > 0 ? itemSpacing * SettingsManager.getInstance().parseInt(bean.getW()) / SettingsManager.getInstance().parseInt(bean.getH()) : DimenUtils.dp2px(45);
                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(splitWidth, itemSpacing);
                splitView.setLayoutParams(layoutParams);
                splitView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().loadImage2(splitView, bean.getUrl());
                flexboxLayout.addView(splitView);
            }
        } else {
            flexboxLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Maps position 0 and position 1 to their own icons, and every other value to the third icon.
     * convert only calls it for positions 0 to 2.
     */
    public final int getRankIcon(int position) {
        switch (position) {
            case 0:
                return R.drawable.icon_fibb_game_hot_resyvz_one;
            case 1:
                return R.drawable.icon_yaf_game_hot_fazab_two;
            default:
                return R.drawable.icon_ryest_game_hot_uhgjwn_three;
        }
    }
}
