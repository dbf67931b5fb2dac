/*
 * Lists ActivityTaskGame entries in a single layout with name, reward and icon; each row view is
 * tagged with its entry so item click handlers can read it back, and null entries leave the
 * recycled row unchanged.
 */
package app.activity.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.ActivityTaskGame;
import com.io.base.adapter.BaseQuickAdapter;

import app.base.adapter.BaseViewHolder;
import app.util.ImageLoader;

import java.util.List;

public class WeekGameAdapter extends BaseQuickAdapter<ActivityTaskGame,BaseViewHolder> {
    public WeekGameAdapter(@Nullable List<ActivityTaskGame> data) {
        super(R.layout.item_activity_week_games, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ActivityTaskGame item) {
        if(item!=null){
            // The whole entry is stored as the tag so a click handler can read it without looking
            // up the position.
            helper.itemView.setTag(item);
            helper.setText(R.id.item_title,item.getAd_name());
            helper.setText(R.id.item_money,item.getReward_money());
            ImageView icon = helper.getView(R.id.item_icon);
            ImageLoader.getInstance()
                    .loadImage2(icon,item.getAd_imgurl());
        }
    }
}
