/*
 * Binds each PartAppInfo into an item_take_apps row with a completion progress ring, a description
 * based on the current or next task, and a review-status button. The button's text depends on the
 * review status and on which of current and next are present. The status view is fetched before
 * the null check so that a null item still clears its tag.
 */
package app.ui.adapter;

import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.cpa.bean.PartAppInfo;
import com.io.gold.view.CircleProgressView;
import com.io.splash.manager.AppManager;
import com.io.util.ScreenUtils;
import com.io.view.widget.ShapeTextView;

import app.base.adapter.BaseViewHolder;
import app.core.common.settings.SettingsManager;
import app.util.ImageLoader;
import app.core.widget.outline.RoundOutlineProvider;

import java.util.List;

public class TakeAppsAdapter extends BaseQuickAdapter<PartAppInfo, BaseViewHolder> {
    public TakeAppsAdapter(@Nullable List<PartAppInfo> data) {
        super(R.layout.item_take_apps, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PartAppInfo item) {
        ShapeTextView status = helper.getView(R.id.item_status);
        if (item != null) {
            CircleProgressView view_cir_progress = helper.getView(R.id.view_cir_progress);
            view_cir_progress.reset();
            // Both totals are parsed as ints. Non-numeric or null text throws
            // NumberFormatException during bind.
            view_cir_progress.setTotalLinderCount(Integer.parseInt(item.getTask_total()));
            view_cir_progress.setLinderProgress(Integer.parseInt(item.getComplete_total()));
            helper.itemView.setTag(item);
            helper.setText(R.id.item_title, item.getTitle());
            TextView item_desc = helper.getView(R.id.item_desc);
            String strDesc = "";
            // A current task counts here only if it has a non-empty task id. Otherwise the next
            // task is used, and with neither the description is set to empty.
            if (item.getCurrent() != null && !TextUtils.isEmpty(item.getCurrent().getTask_id())) {
                strDesc = AppManager.getInstance().getStrings().getApp_status1()
                        + SettingsManager.getInstance().formatMoney(item.getCurrent().getMoney()) + "元";
            } else if (item.getNext() != null) {
                strDesc = AppManager.getInstance().getStrings().getApp_status2()
                        + SettingsManager.getInstance().formatMoney(item.getNext().getMoney()) + "元";
            }
            item_desc.setText(strDesc);
            ImageView itemIcon = helper.getView(R.id.item_icon);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemIcon.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(6)));
            }
            ImageLoader.getInstance().loadImage2(itemIcon, item.getIcon());
            TextView tv_task_take = helper.getView(R.id.item_task_take);
            tv_task_take.setText(Html.fromHtml("<font color='#FA7F4C'>" + item.getComplete_total() + "</font>/" + item.getTask_total()));
            status.setTag(item);
            // a missing review status counts as "0"
            if (TextUtils.isEmpty(item.getReview_status())) {
                // The default is written into the item itself, so it stays in the item after this
                // bind.
                item.setReview_status("0");
            }
            // Status "1" and "3" map to fixed strings. Any other value, including "0" and "2",
            // falls through: a next task shows status5 with the next money and "元", otherwise a
            // current task shows status6, otherwise status7. Unlike the description, current
            // counts here whenever it is non-null, even with an empty task id.
            status.setText("1".equals(item.getReview_status()) ?
                    AppManager.getInstance().getStrings().getApp_status3() :
                    "3".equals(item.getReview_status()) ?
                            AppManager.getInstance().getStrings().getApp_status4() :
                            item.getNext() != null ?
                                    AppManager.getInstance().getStrings().getApp_status5() +
                                            SettingsManager.getInstance().formatMoney(item.getNext().getMoney()) + "元" :
                                    item.getCurrent() != null ?
                                            AppManager.getInstance().getStrings().getApp_status6() :
                                            AppManager.getInstance().getStrings().getApp_status7());
            helper.setVisible(R.id.item_status, true);
        } else {
            // A null item only clears the tag; the other views keep what they last showed.
            status.setTag(null);
        }
    }
}
