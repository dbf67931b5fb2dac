/*
 * Binds each GameInfo into a swipeable item_take_apps row with a delete action, a step progress
 * ring, subtitle text and a review-status button, and passes taps to the ItemActionListener given
 * to the constructor. The delete button, the content area and the status button each carry the
 * item as a tag. Their click handlers read the item back from the tag and read the position from
 * the holder at click time. Delete taps go to onDelete, while content and status taps both go to
 * onItemClick.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.gold.view.CircleProgressView;
import com.io.index.bean.GameInfo;
import com.io.splash.manager.AppManager;
import com.io.util.ScreenUtils;
import com.io.view.widget.ShapeTextView;
import com.io.view.widget.SwipeMenuLayout;

import app.base.adapter.BaseViewHolder;
import app.core.task.listener.ItemActionListener;
import app.util.ImageLoader;
import app.core.widget.outline.RoundOutlineProvider;

import java.util.List;

public class SwipeAppsAdapter extends BaseQuickAdapter<GameInfo, BaseViewHolder> {
    /**
     * May be null. Every click handler checks it first, so with a null listener the taps do
     * nothing.
     */
    public final ItemActionListener listener;

    public SwipeAppsAdapter(@Nullable List<GameInfo> data, ItemActionListener listener) {
        super(R.layout.item_take_apps, data);
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, GameInfo item) {
        if (item != null) {
            SwipeMenuLayout swipe_menu = helper.getView(R.id.swipe_menu);
            View item_delete = helper.getView(R.id.item_delete);
            View contentView = helper.getView(R.id.btn_item);
            item_delete.setTag(item);
            contentView.setTag(item);
            // A new listener is set on every bind and replaces the one from the row's previous
            // item.
            item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && v.getTag() != null && v.getTag() instanceof GameInfo) {
                        GameInfo info = (GameInfo) v.getTag();
                        // getAdapterPosition is read at click time, so it reflects any moves or
                        // removals since the bind.
                        listener.onDelete(v, helper.getAdapterPosition(), info);
                    }
                }
            });
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && v.getTag() != null && v.getTag() instanceof GameInfo) {
                        GameInfo info = (GameInfo) v.getTag();
                        listener.onItemClick(v, helper.getAdapterPosition(), info);
                    }
                }
            });
            // Closes any menu left open, so a reused row never appears already swiped.
            swipe_menu.closeMenu();

            CircleProgressView view_cir_progress = helper.getView(R.id.view_cir_progress);
            // The ring is reset first so it does not carry progress over from a previously bound
            // item.
            view_cir_progress.reset();
            // Both step values are parsed as ints. Text that is not a whole number, or null,
            // throws NumberFormatException during bind.
            view_cir_progress.setTotalLinderCount(Integer.parseInt(item.getTotal_step()));
            view_cir_progress.setLinderProgress(Integer.parseInt(item.getStep()));
            helper.setText(R.id.item_title, item.getTitle());
            // The subtitle pattern from AppManager is filled with profit as the first argument and
            // the remaining days as the second.
            String aapDesc = String.format(AppManager.getInstance().getStrings().getApp_subtitle(), item.getProfit(), item.getSurplus_day());
            helper.setText(R.id.item_desc, aapDesc);
            ImageView itemIcon = helper.getView(R.id.item_icon);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemIcon.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(6)));
            }
            ImageLoader.getInstance().loadImage2(itemIcon, item.getIcon());

            TextView tv_task_take = helper.getView(R.id.item_task_take);
            tv_task_take.setText(Html.fromHtml("<font color='#FA7F4C'>" + item.getStep() + "</font>/" + item.getTotal_step()));
            ShapeTextView status = helper.getView(R.id.item_status);
            // Status "0" uses the same color for the normal and selected backgrounds. Any other
            // status, including null, uses two different colors.
            status.setBackGroundColor("0".equals(item.getReview_status()) ? Color.parseColor("#999999") : Color.parseColor("#FA7F4C"));
            status.setBackGroundSelectedColor("0".equals(item.getReview_status()) ? Color.parseColor("#999999") : Color.parseColor("#ae5e3d"));
            status.setTag(item);
            status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && v.getTag() != null && v.getTag() instanceof GameInfo) {
                        GameInfo info = (GameInfo) v.getTag();
                        listener.onItemClick(v, helper.getAdapterPosition(), info);
                    }
                }
            });
            // The text is chosen by review status: "0", "1" and "2" each map to a fixed string.
            // Anything else, including null, shows the status5 text followed by the money value
            // and "元", so money "3" gives status5 + "3元".
            status.setText("0".equals(item.getReview_status()) ?
                    AppManager.getInstance().getStrings().getApp_status6() :
                    "1".equals(item.getReview_status()) ?
                            AppManager.getInstance().getStrings().getApp_status3() :
                            "2".equals(item.getReview_status()) ?
                                    AppManager.getInstance().getStrings().getApp_status4() :
                                    AppManager.getInstance().getStrings().getApp_status5() + item.getMoney() + "元");
        }
    }
}
