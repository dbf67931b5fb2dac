/*
 * Binds recommended task cards: an icon, a title, the reward amount, up to three avatars of users
 * who finished the task with a caption, a difficulty tag, and a status text whose enabled state
 * follows completion. An optional background set through setBackgroundRes replaces each card's
 * root background. The status texts come from AppManager's string table. The whole bind runs
 * inside a try that only prints RuntimeExceptions, so a failure leaves the row partly bound rather
 * than ending the list's drawing.
 */
package user.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.adapter.BaseViewHolder;
import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.splash.manager.AppManager;
import com.io.user.bean.SignRecommedsBean;
import com.io.view.widget.RoundImageView;

import java.util.List;

/**
 * 推荐任务区
 */
public class SignRecommendAdapter extends BaseQuickAdapter<SignRecommedsBean.RecommendAdBean, BaseViewHolder> {

    /**
     * A value of 0 keeps the layout's own background; any other value is applied to each card as
     * it is bound.
     */
    public int backgroundRes;

    public SignRecommendAdapter(List<SignRecommedsBean.RecommendAdBean> data) {
        super(R.layout.item_sign_task, data);
    }


    @Override
    public void convert(BaseViewHolder helper, SignRecommedsBean.RecommendAdBean item) {
        if (item == null) {
            return;
        }
        try {
            helper.itemView.setTag(item);
            // The background is applied only when the value is nonzero, so setting it back to 0
            // later does not restore the original background on rows that were already bound.
            if (backgroundRes != 0) {
                helper.getView(R.id.item_rootview).setBackgroundResource(backgroundRes);
            }

            RoundImageView imageView = helper.getView(R.id.item_task_img);
            // The icon URL takes priority and the image URL is used only when the icon is empty.
            // Both calls pass the same default drawable for the placeholder and error slots.
            if (!TextUtils.isEmpty(item.getIcon())) {
                ImageLoader.getInstance().loadImage(mContext, imageView, item.getIcon(),
                        R.drawable.ic_tef_game_dtuaxd_default, R.drawable.ic_tef_game_dtuaxd_default);
            } else {
                ImageLoader.getInstance().loadImage(mContext, imageView, item.getImage(),
                        R.drawable.ic_tef_game_dtuaxd_default, R.drawable.ic_tef_game_dtuaxd_default);
            }
            helper.setText(R.id.item_task_label, item.getTitle());

            // Without show_total_money, the raw money gets a yuan suffix, for example "1.5" shows
            // as "+1.5元". Otherwise the preformatted text is shown with only a plus sign added.
            if (TextUtils.isEmpty(item.getShow_total_money())) {
                helper.setText(R.id.item_task_money, "+" + item.getMoney() + "元");
            } else {
                helper.setText(R.id.item_task_money, "+" + item.getShow_total_money());
            }

            ImageView imgAvatar1 = helper.getView(R.id.item_task_avatar1);
            ImageView imgAvatar2 = helper.getView(R.id.item_task_avatar2);
            ImageView imgAvatar3 = helper.getView(R.id.item_task_avatar3);
            SignRecommedsBean.CompleteUserBean completeUser = item.getComplete_user();
            // All avatar slots and the caption are cleared first because holders are recycled.
            // Without this, a card with fewer finishers than the previous card would keep stale
            // avatars.
            imgAvatar1.setImageDrawable(null);
            imgAvatar2.setImageDrawable(null);
            imgAvatar3.setImageDrawable(null);
            helper.setText(R.id.item_task_people, "");
            if (completeUser != null) {
                helper.setText(R.id.item_task_people, completeUser.getTitle_txt());
                // Checks for a null or empty user list before calling get(0).
                if (completeUser.getUser_info()!=null && completeUser.getUser_info().size() > 0) {
                    //显示头像
                    SignRecommedsBean.CompleteUserBean.UserInfoBean user1 = completeUser.getUser_info().get(0);
                    if (user1 != null) {

                        ImageLoader.getInstance().loadImage(mContext, imgAvatar1,
                                user1.getAvatar(), R.drawable.ic_xirria_default_user_mbkp_head, R.drawable.ic_xirria_default_user_mbkp_head);

                    }
                    // Avatar slots with no matching user stay empty, as they are cleared above.
                    if (completeUser.getUser_info().size() > 1) {
                        SignRecommedsBean.CompleteUserBean.UserInfoBean user2 = completeUser.getUser_info().get(1);
                        if (user2 != null) {
                            ImageLoader.getInstance().loadImage(mContext, imgAvatar2,
                                    user2.getAvatar(), R.drawable.ic_xirria_default_user_mbkp_head, R.drawable.ic_xirria_default_user_mbkp_head);

                        }
                    }
                    if (completeUser.getUser_info().size() > 2) {
                        SignRecommedsBean.CompleteUserBean.UserInfoBean user3 = completeUser.getUser_info().get(2);
                        if (user3 != null) {

                            ImageLoader.getInstance().loadImage(mContext, imgAvatar3,
                                    user3.getAvatar(), R.drawable.ic_xirria_default_user_mbkp_head, R.drawable.ic_xirria_default_user_mbkp_head);

                        }
                    }
                }
            }

            TextView itemFlag = helper.getView(R.id.item_task_flag);
            // A show_tips value of "1" marks the task as easy with the blue tag. Any other value,
            // null included, gets the high-reward label with the yellow tag.
            if ("1".equals(item.getShow_tips())) {
                itemFlag.setText("简单");
                itemFlag.setBackground(mContext.getResources().getDrawable(R.drawable.bg_sign_recommed_flag_blue));
            } else {
                itemFlag.setText("高额");
                itemFlag.setBackground(mContext.getResources().getDrawable(R.drawable.bg_sign_recommed_flag_yellow));
            }

            TextView itemStatus = helper.getView(R.id.item_task_status);
            // A complete_state of "1" disables the status view and shows app_status6. Any other
            // state enables it and shows app_status5.
            if ("1".equals(item.getComplete_state())) {
                itemStatus.setEnabled(false);
                itemStatus.setText(AppManager.getInstance().getStrings().getApp_status6());
            } else {
                itemStatus.setEnabled(true);
                itemStatus.setText(AppManager.getInstance().getStrings().getApp_status5());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }


    /**
     * Takes effect only when rows are next bound; rows already on screen keep their old background
     * until they are rebound.
     */
    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }
}
