/*
 * Binds activity-center entries to rows of one fixed layout. Each row shows a date range, an
 * unvisited marker, a banner scaled to the screen width, a participant count and up to three
 * participant avatars. The constructor computes the banner size once from the screen width, and
 * convert reads that size for every row the base adapter binds.
 */
package app.activity.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import app.base.adapter.BaseViewHolder;
import app.util.DimenUtils;
import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.ActCenterBean;
import com.io.base.adapter.BaseQuickAdapter;

import java.util.List;

public class ActCenterAdapter extends BaseQuickAdapter<ActCenterBean.DetailsListBean, BaseViewHolder> {
    /**
     * Screen width minus 32 dp, in pixels; the banner height below is derived from this same
     * width.
     */
    public int itemWidth;
    public int imageHeight;

    public ActCenterAdapter(@Nullable List<ActCenterBean.DetailsListBean> list) {
        super(R.layout.item_act_center, list);
        // Example: a 1080 px screen at 2x density gives 1080 - 64 = 1016, and integer division
        // then yields 1016 * 116 / 343 = 343 px of banner height.
        int width = DimenUtils.getScreenWidth() - DimenUtils.dp2px(32.0f);
        this.itemWidth = width;
        // banner image keeps a 343:116 aspect ratio
        this.imageHeight = (width * 116) / 343;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ActCenterBean.DetailsListBean detailsListBean) {
        if (detailsListBean == null) {
            return;
        }
        // Attaches the bound bean to the row view so it can be read back from the view later.
        baseViewHolder.itemView.setTag(detailsListBean);
        baseViewHolder.setText(R.id.date, String.format("%s-%s", detailsListBean.getBegin_time_show(), detailsListBean.getEnd_time_show()));
        // The constant-first compare is null-safe: only the value "0" shows the marker and tip,
        // while null or any other value hides both, which also resets a recycled row.
        if ("0".equals(detailsListBean.getIs_visit())) {
            baseViewHolder.setVisible(R.id.dot_view, true);
            baseViewHolder.setVisible(R.id.tips_tv, true);
        } else {
            baseViewHolder.setVisible(R.id.dot_view, false);
            baseViewHolder.setVisible(R.id.tips_tv, false);
        }
        ImageView imageView = baseViewHolder.getView(R.id.act_img);
        if (!TextUtils.isEmpty(detailsListBean.getImage())) {
            // The fixed height is applied before the load starts, so the banner takes the scaled
            // size for this row.
            imageView.getLayoutParams().height = this.imageHeight;
            ImageLoader.getInstance().loadImage(this.mContext, imageView, detailsListBean.getImage());
        }
        ImageView imageView2 = baseViewHolder.getView(R.id.item_avatar1);
        ImageView imageView3 = baseViewHolder.getView(R.id.item_avatar2);
        ImageView imageView4 = baseViewHolder.getView(R.id.item_avatar3);
        ActCenterBean.DetailsListBean.UserListBean user_list = detailsListBean.getUser_list();
        // Without user data the row stops here, so the count text and the avatar views are left as
        // they were.
        if (user_list == null) {
            return;
        }
        baseViewHolder.setText(R.id.item_people, String.format("%s人参与", user_list.getJoin_user_num()));
        // An absent or empty avatar list clears all three slots, so a recycled row shows no
        // earlier avatars.
        if (user_list.getUser_avatar() == null || user_list.getUser_avatar().size() <= 0) {
            imageView2.setImageDrawable(null);
            imageView3.setImageDrawable(null);
            imageView4.setImageDrawable(null);
            return;
        }
        // Each slot loads the avatar at its index and passes the default head drawable for both
        // extra arguments; slots past the list size are cleared. Example: two URLs fill the first
        // two slots and clear the third.
        ImageLoader.getInstance().loadImage(this.mContext, imageView2, user_list.getUser_avatar().get(0), R.drawable.ic_xirria_default_user_mbkp_head, R.drawable.ic_xirria_default_user_mbkp_head);
        if (user_list.getUser_avatar().size() > 1) {
            ImageLoader.getInstance().loadImage(this.mContext, imageView3, user_list.getUser_avatar().get(1), R.drawable.ic_xirria_default_user_mbkp_head, R.drawable.ic_xirria_default_user_mbkp_head);
        } else {
            imageView3.setImageDrawable(null);
        }
        if (user_list.getUser_avatar().size() > 2) {
            ImageLoader.getInstance().loadImage(this.mContext, imageView4, user_list.getUser_avatar().get(2), R.drawable.ic_xirria_default_user_mbkp_head, R.drawable.ic_xirria_default_user_mbkp_head);
        } else {
            imageView4.setImageDrawable(null);
        }
    }
}
