/*
 * Binds part-job task cards. Each card has a reward label with an optional prefix, an icon with a
 * bundled fallback, and a divider whose visibility depends on the showDivider flag and the row's
 * adapter position.
 */
package app.activity.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.adapter.BaseViewHolder;
import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.PartJobIndexBean;
import com.io.base.adapter.BaseQuickAdapter;

import java.util.List;

public class PartJobTaskAdapter extends BaseQuickAdapter<PartJobIndexBean.MyCardBean, BaseViewHolder> {
    /**
     * When true, setGone receives false only for position 1 and true for every other row; when
     * false, every row receives false.
     */
    public boolean showDivider = true;

    public PartJobTaskAdapter(@Nullable List<PartJobIndexBean.MyCardBean> list) {
        super(R.layout.item_partjob_task, list);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, PartJobIndexBean.MyCardBean myCardBean) {
        if (myCardBean == null) {
            return;
        }
        baseViewHolder.itemView.setTag(myCardBean);
        baseViewHolder.getView(R.id.item_btn_open).setTag(myCardBean);
        TextView textView = baseViewHolder.getView(R.id.item_reward);
        baseViewHolder.setText(R.id.item_title, myCardBean.getTxt());
        baseViewHolder.setText(R.id.item_desc, myCardBean.getSubtitle());
        baseViewHolder.setText(R.id.task_time, myCardBean.getTime_second());
        baseViewHolder.setText(R.id.item_btn_open, myCardBean.getBut_txt());
        textView.getPaint().setFakeBoldText(true);
        // The prefix is optional: an empty or null money_pre turns money "5" into "+5元", while
        // money_pre "A" turns it into "A+5元".
        if (TextUtils.isEmpty(myCardBean.getMoney_pre())) {
            textView.setText(String.format("+%s元", myCardBean.getMoney()));
        } else {
            textView.setText(String.format("%s+%s元", myCardBean.getMoney_pre(), myCardBean.getMoney()));
        }
        ImageView imageView = baseViewHolder.getView(R.id.item_icon);
        // An empty image URL falls back to the bundled task drawable instead of a network load.
        if (!TextUtils.isEmpty(myCardBean.getImg())) {
            ImageLoader.getInstance().loadRounded(imageView, myCardBean.getImg());
        } else {
            imageView.setImageResource(R.drawable.ic_ree_partjob_lxd_item);
        }
        // Each branch returns, so the final call below runs only when showDivider is false.
        if (this.showDivider) {
            if (baseViewHolder.getAdapterPosition() == 1) {
                baseViewHolder.setGone(R.id.item_line, false);
                return;
            } else {
                baseViewHolder.setGone(R.id.item_line, true);
                return;
            }
        }
        baseViewHolder.setGone(R.id.item_line, false);
    }

    /**
     * Takes effect on the next bind; rows already on screen are not updated by this call.
     */
    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
