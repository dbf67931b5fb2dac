/*
 * Binds upcoming-game reminder rows and forwards taps to one OnNoticeClickListener: the follow
 * button reports onFollowClick and the rest of the row reports onAppClick. The button's text and
 * selected state come only from the item's follow field at bind time. A tap does not change them,
 * so the row must be rebound after the follow state changes.
 */
package app.core.common.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.adapter.BaseViewHolder;
import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.cpa.bean.AppsNoticeBean;

import java.util.List;

/**
 * 新游预约列表：点击行打开应用，点击按钮设置/取消提醒
 */
public class AppsNoticeAdapter extends BaseQuickAdapter<AppsNoticeBean.NoticeAppBean, BaseViewHolder> {

    /**
     * The listener is read when a tap happens, not at bind time, so a listener set after the rows
     * are bound still receives their taps; taps are ignored while it is null.
     */
    public OnNoticeClickListener listener;

    public AppsNoticeAdapter(@Nullable List<AppsNoticeBean.NoticeAppBean> data) {
        super(R.layout.item_apps_notice, data);
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AppsNoticeBean.NoticeAppBean item) {
        helper.itemView.setTag(item);
        ImageLoader.getInstance().loadRounded((ImageView) helper.getView(R.id.item_icon), item.getIcon());
        helper.setText(R.id.item_title, item.getTitle());
        helper.setText(R.id.item_desc, item.getMoney());
        TextView followView = helper.getView(R.id.item_follow);
        // Only the string 1 counts as followed; null or any other value shows the not-set state.
        boolean followed = "1".equals(item.follow);
        followView.setText(followed ? "已设置提醒" : "提醒我");
        followView.setSelected(followed);
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFollowClick(item);
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAppClick(item);
                }
            }
        });
    }

    public interface OnNoticeClickListener {
        void onAppClick(AppsNoticeBean.NoticeAppBean item);

        void onFollowClick(AppsNoticeBean.NoticeAppBean item);
    }
}
