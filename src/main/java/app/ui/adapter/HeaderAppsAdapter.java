/*
 * Binds each AppsData into an item_header_apps card that is half the usable screen width, with a
 * rounded icon, a bold title and a rich-text reward line. The width is computed once in the
 * constructor and written into each row's layout params on bind.
 */
package app.ui.adapter;

import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.cpa.bean.AppsData;
import com.io.util.ScreenUtils;

import app.base.adapter.BaseViewHolder;
import app.core.common.settings.SettingsManager;
import app.util.ImageLoader;
import app.core.widget.outline.RoundOutlineProvider;

import java.util.List;

public class HeaderAppsAdapter extends BaseQuickAdapter<AppsData, BaseViewHolder> {
    public final int itemWidth;

    public HeaderAppsAdapter(@Nullable List<AppsData> data) {
        super(R.layout.item_header_apps, data);
        // Subtracts 48 dp of spacing and halves the rest with integer division. On a 1080 px
        // screen where 48 dp is 144 px, each card is (1080 - 144) / 2 = 468 px wide.
        itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(48)) / 2;
    }

    @Override
    public void convert(BaseViewHolder helper, AppsData item) {
        if (item != null) {
            helper.itemView.setTag(item);
            View itemRoot = helper.getView(R.id.item_root_view);
            ViewGroup.LayoutParams layoutParams = itemRoot.getLayoutParams();
            // The existing params object is changed in place rather than replaced.
            layoutParams.width = itemWidth;
            ImageView itemIcon = helper.getView(R.id.item_icon);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemIcon.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(6)));
            }
            TextView item_title = helper.getView(R.id.item_title);
            // Fake bold thickens the drawn glyphs through the Paint without switching to a bold
            // typeface.
            item_title.getPaint().setFakeBoldText(true);
            ImageLoader.getInstance().loadImage2(itemIcon, item.getIcon());
            helper.setText(R.id.item_title, item.getTitle());
            TextView item_content = helper.getView(R.id.item_content);
            // If formatMoney returns "1.5", the markup becomes 下一步<font
            // color='#FF7F4B'>+1.5元</font>, so only the amount part is colored.
            item_content.setText(Html.fromHtml("下一步<font color='#FF7F4B'>" + String.format("+%s元", SettingsManager.getInstance().formatMoney(item.getMoney())) + "</font>"));
        }
    }
}
