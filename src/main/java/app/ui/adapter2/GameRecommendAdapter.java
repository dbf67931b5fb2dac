/*
 * Binds each GameInfo to a recommendation row: title, description, a reward prefixed with "+", a
 * rounded icon, a badge shown only when marker is "1", and a strip of tag images. The tag strip is
 * a FlexboxLayout that is cleared and filled again with new ImageViews on every bind. Each tag is
 * itemSpacing pixels tall, and its width comes from the tag's own w/h ratio.
 */
package app.ui.adapter2;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.util.DimenUtils;
import app.util.ImageLoader;

import app.core.base.adapter.ItemViewHolder;
import app.core.common.settings.SettingsManager;

import com.adjust.prosperous.approximation.R;
import com.google.android.flexbox.FlexboxLayout;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.index.bean.GameInfo;

import java.util.List;

public class GameRecommendAdapter extends BaseQuickAdapter<GameInfo, ItemViewHolder> {

    /**
     * 16dp in pixels, used both as the fixed height of every tag image and as the base that the
     * tag's ratio scales to get its width.
     */
    public int itemSpacing;

    public GameRecommendAdapter(@Nullable List<GameInfo> data) {
        super(R.layout.item_gaofan_recommend, data);
        itemSpacing = DimenUtils.dp2px(16);
    }

    @Override
    public void convert(ItemViewHolder helper, GameInfo item) {
        if (item == null) return;
        helper.itemView.setTag(item);
        helper.setText(R.id.item_title, item.getAdname());
        helper.setText(R.id.item_desc, item.getFirst_des());
        // A showmoney of "1.5" is shown as "+1.5"; a null value is shown as "+null".
        helper.setText(R.id.item_reward, String.format("+%s", item.getShowmoney()));

        ImageView imageView = helper.getView(R.id.item_icon);
        ImageLoader.getInstance().loadRounded(imageView, item.getImgurl());
        //item_tag
        helper.getView(R.id.item_tag).setVisibility(!TextUtils.isEmpty(item.getMarker()) && "1".equals(item.getMarker()) ? View.VISIBLE : View.GONE);
        //动态标签 item_tags
        FlexboxLayout flexboxLayout = helper.getView(R.id.item_tags);

        if (item.getAd_tags() != null && !item.getAd_tags().isEmpty()) {
            flexboxLayout.setVisibility(View.VISIBLE);
            // Holders are recycled, so tags from the item this row showed before must be removed,
            // or each rebind would add more images.
            flexboxLayout.removeAllViews();
            for (GameInfo.AdTagsBean bean : item.getAd_tags()) {
                ImageView splitView = new ImageView(mContext);
                //根据宽 高 传进去的宽高比 来设置控件的宽高
                int tagHeight = SettingsManager.getInstance().parseInt(bean.getH());
                // Integer math: with itemSpacing 48px, w "3" and h "2", the width is 48*3/2 =
                // 72px. If h parses to zero or less, the width falls back to 45dp.
                int splitWidth = tagHeight > 0 ? itemSpacing * SettingsManager.getInstance().parseInt(bean.getW()) / SettingsManager.getInstance().parseInt(bean.getH()) : DimenUtils.dp2px(45);
                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(splitWidth, itemSpacing);
                splitView.setLayoutParams(layoutParams);
                splitView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().loadImage2(splitView, bean.getUrl());
                flexboxLayout.addView(splitView);
            }
        } else {
            // A null or empty tag list hides the strip. Children from an earlier bind stay in it
            // but are not visible.
            flexboxLayout.setVisibility(View.GONE);
        }
    }
}
