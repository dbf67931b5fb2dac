/*
 * Binds unlock-task rows of a fixed layout: an icon loaded with the default drawable for both
 * extra arguments, a title, a reward, an intro, and a button. The button's label and enabled state
 * follow the completion status, using the same rule and the same shared strings as
 * NewbiesTask5Adapter.
 */
package app.activity.adapter;

import android.widget.TextView;

import app.base.adapter.BaseViewHolder;
import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.PartJobIndexBean;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.splash.manager.AppManager;
import com.io.view.widget.RoundImageView;

import java.util.List;

public class PartUnlockTaskAdapter extends BaseQuickAdapter<PartJobIndexBean.InterceptionAdBean.ListBean, BaseViewHolder> {
    public PartUnlockTaskAdapter(List<PartJobIndexBean.InterceptionAdBean.ListBean> list) {
        super(R.layout.item_part_unlock_task, list);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, PartJobIndexBean.InterceptionAdBean.ListBean listBean) {
        if (listBean == null) {
            return;
        }
        baseViewHolder.itemView.setTag(listBean);
        RoundImageView roundImageView = baseViewHolder.getView(R.id.item_task_icon);
        ImageLoader.getInstance().loadImage(this.mContext, roundImageView, listBean.getIcon(), R.drawable.ic_tef_game_dtuaxd_default, R.drawable.ic_tef_game_dtuaxd_default);
        baseViewHolder.setText(R.id.item_task_title, listBean.getTitle());
        // The reward is "+", the money value, then the currency suffix, the same format as the
        // other task rows.
        baseViewHolder.setText(R.id.item_task_money, String.format("+%s元", listBean.getMoney()));
        baseViewHolder.setText(R.id.item_task_desp, listBean.getIntro());
        TextView textView = baseViewHolder.getView(R.id.item_task_btn);
        // Exactly "1" marks the task finished, giving the finished label and a disabled button;
        // any other value, including null, shows the go-finish label with the button enabled.
        if ("1".equals(listBean.getComplete_status())) {
            textView.setText(AppManager.getInstance().getStrings().getNewbie_jz_is_finish());
            textView.setEnabled(false);
        } else {
            textView.setText(AppManager.getInstance().getStrings().getNewbie_jz_go_finish());
            textView.setEnabled(true);
        }
    }
}
