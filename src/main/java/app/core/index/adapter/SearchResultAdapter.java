/*
 * Binds search suggestions and results, coloring the first occurrence of the current keyword in
 * each title. The keyword should be set before rows are bound, since setKeyword does not refresh
 * rows already shown.
 */
package app.core.index.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import app.base.adapter.BaseViewHolder;
import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.index.bean.SearchGame;

import java.util.List;

/**
 * 搜索联想词与搜索结果，标题中的关键字高亮
 */
public class SearchResultAdapter extends BaseQuickAdapter<SearchGame, BaseViewHolder> {

    public String keyword;

    public SearchResultAdapter(@Nullable List<SearchGame> data) {
        super(R.layout.item_search_game, data);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchGame item) {
        helper.itemView.setTag(item);
        ImageLoader.getInstance().loadRounded((ImageView) helper.getView(R.id.item_icon), item.getIcon());
        // A null title becomes empty so indexOf and the span work on a real string.
        String title = item.getTitle() == null ? "" : item.getTitle();
        SpannableString text = new SpannableString(title);
        // Matching is case-sensitive and finds only the first occurrence; example: title "abcab"
        // with keyword "ab" gives start 0 and a span from 0 to 2, and the second "ab" stays
        // uncolored. An empty keyword gives -1, so nothing is colored.
        int start = TextUtils.isEmpty(keyword) ? -1 : title.indexOf(keyword);
        if (start >= 0) {
            // With INCLUSIVE_EXCLUSIVE, text inserted at the span start takes the color and text
            // inserted at its end does not.
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A2E")), start, start + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.item_title, text);
        helper.setText(R.id.item_reward, item.getMoney());
    }
}
