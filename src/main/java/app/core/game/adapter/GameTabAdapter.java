package app.core.game.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.adapter.BaseViewHolder;
import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.game.bean.NewAppsIntroBean;

import java.util.List;

/**
 * 新游页的标签tab
 */
public class GameTabAdapter extends BaseQuickAdapter<NewAppsIntroBean.AdTagsBean, BaseViewHolder> {

    public int itemWidth = 0;

    public GameTabAdapter(int layoutResId, @Nullable List<NewAppsIntroBean.AdTagsBean> data) {
        super(layoutResId, data);
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewAppsIntroBean.AdTagsBean item) {
        helper.itemView.setTag(item);
        if (itemWidth > 0) {
            helper.itemView.getLayoutParams().width = itemWidth;
        }
        TextView titleView = helper.getView(R.id.tab_title);
        titleView.setText(item.getTitle());
        titleView.setSelected(item.isSelector());
        ImageView iconView = helper.getView(R.id.tab_icon);
        if (TextUtils.isEmpty(item.getImg_url())) {
            iconView.setImageDrawable(null);
        } else {
            ImageLoader.getInstance().loadImage(iconView, item.getImg_url());
        }
    }
}
