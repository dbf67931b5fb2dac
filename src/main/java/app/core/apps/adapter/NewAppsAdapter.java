/*
 * Binds each GameInfo to a list row: a rounded icon, an optional cover image, a title, a
 * description and reward text. The row view is tagged with its item.
 */
package app.core.apps.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import app.base.adapter.BaseViewHolder;
import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.index.bean.GameInfo;

import java.util.List;

/**
 * 新游列表
 */
public class NewAppsAdapter extends BaseQuickAdapter<GameInfo, BaseViewHolder> {

    public NewAppsAdapter(int layoutResId, @Nullable List<GameInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameInfo item) {
        helper.itemView.setTag(item);
        // Each field prefers one source and falls back to another when the first is empty: icon
        // over imgurl, adname over title, and showmoney over money.
        ImageLoader.getInstance().loadRounded((ImageView) helper.getView(R.id.item_icon), TextUtils.isEmpty(item.getIcon()) ? item.getImgurl() : item.getIcon());
        ImageLoader.getInstance().loadImage((ImageView) helper.getView(R.id.item_cover), item.getImg_url());
        helper.setGone(R.id.item_cover, !TextUtils.isEmpty(item.getImg_url()));
        helper.setText(R.id.item_title, TextUtils.isEmpty(item.getAdname()) ? item.getTitle() : item.getAdname());
        helper.setText(R.id.item_desc, item.getFirst_des());
        helper.setText(R.id.item_reward, TextUtils.isEmpty(item.getShowmoney()) ? item.getMoney() : item.getShowmoney());
    }
}
