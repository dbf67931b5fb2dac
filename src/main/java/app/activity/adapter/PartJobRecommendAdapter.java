/*
 * Binds recommended part-job rows and lets the first row carry a section title. Each row's open
 * button is tagged with its bean and registered for child clicks. The header title is kept in a
 * field that setHeaderTitle writes and that convert reads only for adapter position 0.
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
import com.io.splash.manager.AppManager;

import java.util.List;
import android.view.View;

public class PartJobRecommendAdapter extends BaseQuickAdapter<PartJobIndexBean.ListBean, BaseViewHolder> {
    /**
     * Title for the first row; when it is null or empty, that row's top title view is hidden.
     */
    public String headerTitle;

    public PartJobRecommendAdapter(@Nullable List<PartJobIndexBean.ListBean> list) {
        super(R.layout.item_partjob_recommend, list);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, PartJobIndexBean.ListBean listBean) {
        if (listBean == null) {
            return;
        }
        baseViewHolder.itemView.setTag(listBean);
        baseViewHolder.getView(R.id.item_btn_open).setTag(listBean);
        // Registers the open button with the base adapter's child click handling; the tag set just
        // above lets a handler read the bean from the button itself.
        baseViewHolder.addOnClickListener(R.id.item_btn_open);
        // A shared default text is set first and then overwritten on position 0 when headerTitle
        // is non-empty. Every other row hides the title view.
        baseViewHolder.setText(R.id.item_top_title, AppManager.getInstance().getStrings().getJob_rec_list_title());
        if (baseViewHolder.getAdapterPosition() == 0) {
            if (!TextUtils.isEmpty(this.headerTitle)) {
                baseViewHolder.getView(R.id.item_top_title).setVisibility(View.VISIBLE);
                baseViewHolder.setText(R.id.item_top_title, this.headerTitle);
            } else {
                baseViewHolder.getView(R.id.item_top_title).setVisibility(View.GONE);
            }
        } else {
            baseViewHolder.getView(R.id.item_top_title).setVisibility(View.GONE);
        }
        TextView textView = baseViewHolder.getView(R.id.item_reward);
        baseViewHolder.setText(R.id.item_title, listBean.getTitle());
        baseViewHolder.setText(R.id.item_desc, listBean.getFirsttask());
        baseViewHolder.setText(R.id.item_btn_open, listBean.getBut_txt());
        textView.getPaint().setFakeBoldText(true);
        // Unlike the task rows, this reward is "+" followed by the amount, with no currency
        // suffix.
        textView.setText("+" + listBean.getShow_total_money());
        ImageView imageView = baseViewHolder.getView(R.id.item_icon);
        ImageLoader.getInstance().loadRounded(imageView, listBean.getIcon());
    }

    /**
     * Only stores the title; rows already bound keep their old header until they are bound again.
     */
    public void setHeaderTitle(String str) {
        this.headerTitle = str;
    }
}
