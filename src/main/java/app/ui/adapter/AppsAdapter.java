/*
 * Binds each GameInfo into an item_apps row: an icon with a rounded outline, the title, the reward
 * amount, a remaining-count text and an optional corner tag. The constructor converts the tag
 * stroke and corner sizes from dp to pixels once, and convert reuses them for every row. Each
 * row's root view carries its item as a tag, so code holding the view can get back the bound
 * GameInfo.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.index.bean.GameInfo;
import com.io.util.ScreenUtils;

import app.base.adapter.BaseViewHolder;
import app.util.ImageLoader;
import app.core.widget.outline.RoundOutlineProvider;

import java.util.List;

public class AppsAdapter extends BaseQuickAdapter<GameInfo, BaseViewHolder> {
    /**
     * Tag border width in pixels, taken from 1 dp at construction.
     */
    public final int strokeWidth;
    /**
     * Tag corner radius in pixels, taken from 9 dp and applied to three of the four corners.
     */
    public final int cornerRadius;

    public AppsAdapter(@Nullable List<GameInfo> data) {
        super(R.layout.item_apps, data);
        strokeWidth = ScreenUtils.dp2px(1);
        cornerRadius = ScreenUtils.dp2px(9);
    }

    @Override
    public void convert(BaseViewHolder helper, GameInfo item) {
        // A null item leaves the row's views showing whatever they last held.
        if (item != null) {
            helper.itemView.setTag(item);
            ImageView itemIcon = helper.getView(R.id.item_icon);
            // View outlines exist only from API 21, so older devices skip the rounded outline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemIcon.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(8)));
            }
            ImageLoader.getInstance().loadImage2(itemIcon, item.getImgurl());
            helper.setText(R.id.item_title, item.getAdname());
            TextView tv_tag = helper.getView(R.id.item_tv_tag);
            TextView tv_reward = helper.getView(R.id.item_reward);
            TextView tv_num = helper.getView(R.id.item_tv_num);
            tv_reward.setText(item.getAmount());
            // The full-width plus sign is swapped for an ASCII "+". When the surplus text is
            // empty, tv_num is cleared on this bind.
            if (!TextUtils.isEmpty(item.getSurplus_txt())) {
                if (item.getSurplus_txt().contains("＋"))
                    tv_num.setText(item.getSurplus_txt().replace("＋", "+"));
                else tv_num.setText(item.getSurplus_txt());
            } else {
                tv_num.setText("");
            }
            tv_reward.setTextColor(Color.parseColor("#FF7F4B"));
            tv_num.setTextColor(Color.parseColor("#666666"));
            if (!TextUtils.isEmpty(item.getLabel_txt())) {
                tv_tag.setText(item.getLabel_txt());
                tv_tag.setVisibility(View.VISIBLE);
                // The old background is dropped and a new drawable is built on each bind, so no
                // drawable is shared between rows.
                tv_tag.setBackground(null);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setStroke(strokeWidth, Color.parseColor("#FFFFFF"));
                // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
                // bottom-left, so only the bottom-left corner stays square.
                gradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0});
                // An empty label color falls back to the default. Any non-empty value must be a
                // form Color.parseColor accepts, or it throws IllegalArgumentException during
                // bind.
                gradientDrawable.setColor(Color.parseColor(TextUtils.isEmpty(item.getLabel_color()) ? "#F93A34" : item.getLabel_color()));
                tv_tag.setBackground(gradientDrawable);
            } else {
                tv_tag.setText(item.getLabel_txt());
                // GONE removes the tag from layout entirely, unlike INVISIBLE, which keeps its
                // space.
                tv_tag.setVisibility(View.GONE);
            }
        }
    }
}
