/*
 * Binds task rows into a layout the caller supplies: title, reward, intro, icon, and an action
 * button whose label and enabled state come from the completion status. The button labels come
 * from the shared strings in AppManager, not from the bean.
 */
package app.activity.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import app.base.adapter.BaseViewHolder;
import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.NewbiesTask5Bean;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.splash.manager.AppManager;
import com.io.view.widget.RoundImageView;

import java.util.List;

public class NewbiesTask5Adapter extends BaseQuickAdapter<NewbiesTask5Bean.ListBean, BaseViewHolder> {
    public NewbiesTask5Adapter(@Nullable List<NewbiesTask5Bean.ListBean> list, int layoutResId) {
        super(layoutResId, list);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, NewbiesTask5Bean.ListBean listBean) {
        if (listBean == null) {
            return;
        }
        baseViewHolder.itemView.setTag(listBean);
        baseViewHolder.setText(R.id.item_task_title, listBean.getTitle());
        // Uses the same reward format as the other task rows: "+", the money value, then the
        // currency suffix.
        baseViewHolder.setText(R.id.item_task_money, String.format("+%s元", listBean.getMoney()));
        baseViewHolder.setText(R.id.item_task_desp, listBean.getIntro());
        RoundImageView roundImageView = baseViewHolder.getView(R.id.item_task_icon);
        TextView textView = baseViewHolder.getView(R.id.item_task_btn);
        ImageLoader.getInstance().loadImage(roundImageView, listBean.getIcon(), R.drawable.ic_tef_game_dtuaxd_default);
        // Only the exact value "1" counts as finished, which shows the finished label and disables
        // the button. Null or any other value shows the go-finish label and re-enables the button,
        // which also resets a recycled row.
        if ("1".equals(listBean.getComplete_status())) {
            textView.setText(AppManager.getInstance().getStrings().getNewbie_jz_is_finish());
            textView.setEnabled(false);
        } else {
            textView.setText(AppManager.getInstance().getStrings().getNewbie_jz_go_finish());
            textView.setEnabled(true);
        }
    }
}
