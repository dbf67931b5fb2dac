/*
 * Draws one cell per day of the sign-in strip, showing the day label, a status dot, and the day's
 * money with an open or closed image. The cell whose label equals "今天" gets darker text and the
 * red dot. A receive_state of "1" marks a collected reward: it shows the extra label and turns the
 * money text red.
 */
package user.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.adapter.BaseViewHolder;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.user.bean.NewSignTaskBean;

import java.util.List;

/**
 * 签到
 */
public class SignStatusAdapter extends BaseQuickAdapter<NewSignTaskBean.DayListBean, BaseViewHolder> {

    public SignStatusAdapter(List<NewSignTaskBean.DayListBean> data) {
        super(R.layout.view_sign_status_item, data);
    }


    @Override
    public void convert(BaseViewHolder helper, NewSignTaskBean.DayListBean item) {
        if (item == null) {
            return;
        }

        helper.setText(R.id.item_sign_day, item.getTxt_day());

        TextView txtDay = helper.getView(R.id.item_sign_day);
        View btnStatus = helper.getView(R.id.sign_status_dot);
        txtDay.setText(item.getTxt_day());
        // The check compares against the literal label text, so the highlight depends on the data
        // carrying exactly that string. All other days get grey text and the unfilled dot.
        if ("今天".equals(item.getTxt_day())) {
            txtDay.setTextColor(Color.parseColor("#333333"));
            btnStatus.setBackgroundResource(R.drawable.circle_sign_red);
        } else {
            txtDay.setTextColor(Color.parseColor("#999999"));
            btnStatus.setBackgroundResource(R.drawable.circle_sign_un_red);
        }


        TextView moneyLabel = helper.getView(R.id.money_label);
        TextView getLabel = helper.getView(R.id.get_label);
        TextView moneyText = helper.getView(R.id.item_sign_money);
        ImageView btnOpen = helper.getView(R.id.item_sign_status);
        // "1" means the reward was received. Any other value, null included, hides the get label
        // with GONE so it takes no space, and uses pale yellow text and the closed image. Each
        // branch sets every property so a recycled cell never keeps the other state.
        if ("1".equals(item.getReceive_state())) {
            getLabel.setVisibility(View.VISIBLE);
            moneyText.setText(item.getMoney());
            moneyText.setTextColor(Color.parseColor("#FF0600"));
            moneyLabel.setTextColor(Color.parseColor("#FF0600"));
            btnOpen.setBackgroundResource(R.drawable.bg_ygmpv_sign_status_zabpbc_open);
        } else {
            getLabel.setVisibility(View.GONE);
            moneyText.setText(item.getMoney());
            moneyText.setTextColor(Color.parseColor("#FFF7AD"));
            moneyLabel.setTextColor(Color.parseColor("#FFF7AD"));
            btnOpen.setBackgroundResource(R.drawable.bg_imabz_sign_status_jfvjf_close);
        }
    }
}
