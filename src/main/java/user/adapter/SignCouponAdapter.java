/*
 * Shows each reward card from a sign-in result as a coupon with a title, a money text drawn with
 * negative letter spacing, and an expiry flag image picked from the card's data_state. Null items
 * are skipped and leave the recycled row unchanged.
 */
package user.adapter;

import android.widget.ImageView;

import app.base.adapter.BaseViewHolder;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.user.bean.SignSuccessBean;
import com.io.view.widget.TextViewSpace;

import java.util.List;

/**
 * 签到
 */
public class SignCouponAdapter extends BaseQuickAdapter<SignSuccessBean.RewardCardBean, BaseViewHolder> {

    public SignCouponAdapter(List<SignSuccessBean.RewardCardBean> data) {
        super(R.layout.view_item_sign_coupon ,data);
    }

    @Override
    public void convert(BaseViewHolder helper, SignSuccessBean.RewardCardBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.coupon_title, item.getTitle());
        TextViewSpace coupon_money = helper.getView(R.id.coupon_money);
        coupon_money.setText(item.getShow_money());
        // The spacing is set again on every bind, so every recycled coupon view gets the same -4
        // value.
        coupon_money.setSpacing(-4.0f);
        ImageView couponFlag = helper.getView(R.id.coupon_flag);
        // "1" picks the expires-today flag and "2" the expires-tomorrow flag. Any other value,
        // null included, falls to the permanent flag, and comparing from the constant side keeps a
        // null state from throwing.
        if ("1".equals(item.getData_state())) {
            couponFlag.setImageResource(R.drawable.ic_mafcxy_sign_coupon_lehb_today);// 今天到期
        } else if ("2".equals(item.getData_state())) {
            couponFlag.setImageResource(R.drawable.ic_cbn_sign_coupon_lku_tomorrow);// 明天到期
        } else {
            couponFlag.setImageResource(R.drawable.ic_xlfz_sign_coupon_ploawk_forever);// 永久有效
        }
    }
}
