/*
 * A GameListAdapter bound to the item_games layout that also carries a page type string set by its
 * owner; row binding is inherited unchanged.
 */
package app.core.index.adapter;

import android.support.annotation.Nullable;

import com.adjust.prosperous.approximation.R;
import com.io.index.bean.GameInfo;

import java.util.List;

/**
 * H5游戏列表：带页面类型的游戏列表
 */
public class GameAdapter extends GameListAdapter {

    public String pageType;

    public GameAdapter(@Nullable List<GameInfo> data) {
        super(R.layout.item_games, data);
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }
}
