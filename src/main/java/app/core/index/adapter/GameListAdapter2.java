/*
 * Adds progress to the game list rows: when both step fields are present, the surplus text is
 * replaced by "step/total" and made visible. release empties the adapter's data list and
 * refreshes, leaving no rows.
 */
package app.core.index.adapter;

import android.support.annotation.Nullable;

import app.base.adapter.BaseViewHolder;

import com.adjust.prosperous.approximation.R;
import com.io.index.bean.GameInfo;

import java.util.List;

/**
 * 我参与的游戏列表，行内显示进度
 */
public class GameListAdapter2 extends GameListAdapter {

    public String listType;

    public GameListAdapter2(@Nullable List<GameInfo> data, String listType) {
        super(R.layout.item_games, data);
        this.listType = listType;
    }

    @Override
    protected void convert(BaseViewHolder helper, GameInfo item) {
        super.convert(helper, item);
        // Example: step 2 and total_step 5 show "2/5"; if either is null, the surplus text from
        // the parent binding stays as it was.
        if (item.getStep() != null && item.getTotal_step() != null) {
            helper.setText(R.id.item_surplus, item.getStep() + "/" + item.getTotal_step());
            helper.setGone(R.id.item_surplus, true);
        }
    }

    /**
     * 释放行内图片
     */
    public void release() {
        if (mData != null) {
            mData.clear();
        }
        notifyDataSetChanged();
    }
}
