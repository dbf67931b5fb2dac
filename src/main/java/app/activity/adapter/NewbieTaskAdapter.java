/*
 * Binds newbie task rows into a layout the caller supplies, filling in the title, reward,
 * first-task text and icon, plus an action button whose enabled state follows the task's
 * completion state.
 */
package app.activity.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import app.base.adapter.BaseViewHolder;
import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.NewbiesTaskBean;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.view.widget.RoundImageView;

import java.util.List;

public class NewbieTaskAdapter extends BaseQuickAdapter<NewbiesTaskBean.ListBean, BaseViewHolder> {
    public NewbieTaskAdapter(@Nullable List<NewbiesTaskBean.ListBean> list, int layoutResId) {
        super(layoutResId, list);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, NewbiesTaskBean.ListBean listBean) {
        if (listBean == null) {
            return;
        }
        baseViewHolder.itemView.setTag(listBean);
        baseViewHolder.setText(R.id.item_task_title, listBean.getTitle());
        // The reward is shown as "+", then the money value, then the currency suffix; for example,
        // money "0.3" gives "+0.3元".
        baseViewHolder.setText(R.id.item_task_money, String.format("+%s元", listBean.getMoney()));
        baseViewHolder.setText(R.id.item_task_desp, listBean.getTask_first_name());
        RoundImageView roundImageView = baseViewHolder.getView(R.id.item_task_icon);
        TextView textView = baseViewHolder.getView(R.id.item_task_btn);
        ImageLoader.getInstance().loadImage(roundImageView, listBean.getImage(), R.drawable.ic_tef_game_dtuaxd_default);
        textView.setText(listBean.getDescribe());
        // The button is enabled only when complete_state is exactly "0"; null or any other value
        // disables it.
        textView.setEnabled("0".equals(listBean.getComplete_state()));
    }
}
