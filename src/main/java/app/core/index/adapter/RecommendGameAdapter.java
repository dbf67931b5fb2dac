/*
 * Binds recommended games on the search page into the item_search_game layout: a rounded icon, the
 * title and the reward text.
 */
package app.core.index.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import app.base.adapter.BaseViewHolder;
import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.index.bean.SearchGame;

import java.util.List;

/**
 * 搜索页推荐游戏
 */
public class RecommendGameAdapter extends BaseQuickAdapter<SearchGame, BaseViewHolder> {

    public RecommendGameAdapter(@Nullable List<SearchGame> data) {
        super(R.layout.item_search_game, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchGame item) {
        // The tag lets a click listener recover the SearchGame from the clicked row.
        helper.itemView.setTag(item);
        ImageLoader.getInstance().loadRounded((ImageView) helper.getView(R.id.item_icon), item.getIcon());
        helper.setText(R.id.item_title, item.getTitle());
        helper.setText(R.id.item_reward, item.getMoney());
    }
}
