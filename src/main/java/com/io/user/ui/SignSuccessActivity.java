/*
 * Shows a full-width, heavily dimmed reward summary after a sign-in, built from a SignSuccessBean
 * passed in the launch intent. The static starters pack the bean and flags into extras. onCreate
 * sets the window attributes and calls bindSuccessData, which shows only the reward sections that
 * have values, sizes the scroll area by how many are shown and starts an endless rotation on the
 * header light. Back and outside taps are disabled, so the bottom button closes the screen: it may
 * first open withdrawal or the home navigation link, and it always finishes.
 */
package com.io.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.route.ActivityLauncher;
import user.adapter.SignCouponAdapter;
import app.util.DimenUtils;

import com.adjust.prosperous.approximation.R;
import com.io.user.bean.SignSuccessBean;
import com.io.view.widget.IndexLinLayoutManager;
import com.io.view.widget.TextViewSpace;
import com.io.withdraw.ui.WithdrawalActivity;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class SignSuccessActivity extends Activity implements View.OnClickListener
{

    /**
     * Created once in bindSuccessData and cancelled in onDestroy, so the infinite rotation stops
     * when the screen closes.
     */
    public ValueAnimator headLightAnimator;
    public boolean jumpIndex;
    public String headText;
    /**
     * When true the button reads as a withdraw action and opens WithdrawalActivity, and it takes
     * precedence over jumpIndex.
     */
    public boolean partJob;

    /**
     * Leaves out part_job, so bindSuccessData reads it as false through the default passed to
     * getBooleanExtra.
     */
    public static void startSignSuccessActivity(SignSuccessBean data, boolean jumpIndex, String headTxt)
    {
        Intent signSuccessIntent = ActivityLauncher.createIntent(SignSuccessActivity.class.getName());
        signSuccessIntent.putExtra("success_data", data);
        signSuccessIntent.putExtra("jump_index", jumpIndex);
        signSuccessIntent.putExtra("head_txt", headTxt);
        ActivityLauncher.startActivity(signSuccessIntent);
    }

    public static void startSignSuccessActivity(SignSuccessBean data, boolean jumpIndex, String headTxt, boolean partJob)
    {
        Intent signSuccessIntent = ActivityLauncher.createIntent(SignSuccessActivity.class.getName());
        signSuccessIntent.putExtra("success_data", data);
        signSuccessIntent.putExtra("jump_index", jumpIndex);
        signSuccessIntent.putExtra("head_txt", headTxt);
        signSuccessIntent.putExtra("part_job", partJob);
        ActivityLauncher.startActivity(signSuccessIntent);
    }

    public final void bindSuccessData()
    {
        Intent signIntent = getIntent();
        SignSuccessBean data = (SignSuccessBean)signIntent.getSerializableExtra("success_data");
        jumpIndex = signIntent.getBooleanExtra("jump_index", false);
        headText = signIntent.getStringExtra("head_txt");
        partJob = signIntent.getBooleanExtra("part_job", false);
        TextView headTxtTv = findViewById(R.id.light_text);
        TextView wxTitleTv = findViewById(R.id.sign_success_wx_label);
        TextView moneyTitleTv = findViewById(R.id.sign_success_money_label);
        TextView coinTitleTv = findViewById(R.id.sign_success_coin_label);
        headTxtTv.setText(headText);
        // Counts the reward sections shown (WeChat cash, balance, coins, coupons), at most 4, to
        // choose the content height further down.
        int validCount = 0;
        // The WeChat amount is shown for any non-empty string, including "0", whereas the balance
        // and coin sections below also hide on "0".
        if (!TextUtils.isEmpty(data.getTotal_wx()))
        {
            wxTitleTv.setVisibility(View.VISIBLE);
            findViewById(R.id.sign_success_wx_textLy).setVisibility(View.VISIBLE);
            TextViewSpace wxTv = findViewById(R.id.sign_success_wx_text);
            wxTv.setText(String.format("¥%s", data.getTotal_wx()));
            wxTv.setSpacing(-3f);
            ++validCount;
        }
        else
        {
            wxTitleTv.setVisibility(View.GONE);
            findViewById(R.id.sign_success_wx_textLy).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getTotal_money()) && !"0".equals(data.getTotal_money()))
        {
            moneyTitleTv.setVisibility(View.VISIBLE);
            findViewById(R.id.sign_success_money_textLy).setVisibility(View.VISIBLE);
            TextViewSpace moneyTv = findViewById(R.id.sign_success_money_text);
            moneyTv.setText(String.format("¥%s", data.getTotal_money()));
            moneyTv.setSpacing(-3f);
            ++validCount;
        }
        else
        {
            moneyTitleTv.setVisibility(View.GONE);
            findViewById(R.id.sign_success_money_textLy).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getTotal_coin()) && !"0".equals(data.getTotal_coin()))
        {
            coinTitleTv.setVisibility(View.VISIBLE);
            findViewById(R.id.sign_success_coin_textLy).setVisibility(View.VISIBLE);
            TextView coinNum = findViewById(R.id.sign_success_coin_text);
            TextView coinMoney = findViewById(R.id.sign_success_coin_desp);
            coinNum.setText(data.getTotal_coin());
            // The coin count is shown as it is, with its cash equivalent from getTotal_coin_money
            // in the caption.
            coinMoney.setText(String.format("金币(=%s元)", data.getTotal_coin_money()));
            ++validCount;
        }
        else
        {
            coinTitleTv.setVisibility(View.GONE);
            findViewById(R.id.sign_success_coin_textLy).setVisibility(View.GONE);
        }
        RecyclerView couponListLy = findViewById(R.id.sign_success_couponLy);
        // Nested scrolling is off so that the coupon list scrolls together with the enclosing
        // NestedScrollView.
        couponListLy.setNestedScrollingEnabled(false);
        if (data.getReward_card() != null && data.getReward_card().size() > 0)
        {
            ++validCount;
            findViewById(R.id.sign_success_coupon_label).setVisibility(View.VISIBLE);
            couponListLy.setVisibility(View.VISIBLE);
            couponListLy.setLayoutManager(new IndexLinLayoutManager(this, RecyclerView.VERTICAL, false));
            SignCouponAdapter couponAdapter = new SignCouponAdapter(data.getReward_card());
            couponListLy.setAdapter(couponAdapter);
        }
        else
        {
            findViewById(R.id.sign_success_coupon_label).setVisibility(View.GONE);
            couponListLy.setVisibility(View.GONE);
        }

        NestedScrollView parentLy = findViewById(R.id.success_content);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)parentLy.getLayoutParams();
        // Example: WeChat and balance shown gives a count of 2 and 189dp; adding coins gives 3 and
        // 280dp; coupons alone with 3 cards also give 280dp through the second test.
        if (validCount > 2 || (data.getReward_card() != null && data.getReward_card().size() > 2))
        {
            //3条记录
            params.height = DimenUtils.dp2px(280f);
        }
        else
        {
            params.height = DimenUtils.dp2px(189f);
        }

        TextView moreTv = findViewById(R.id.success_more_text);
        if (partJob)
        {
            moreTv.setText("立即提现");
        }
        else
        {
            moreTv.setText("继续赚钱");
        }
        moreTv.setOnClickListener(this);

        // Together with the empty onBackPressed, this keeps the screen open until the button is
        // tapped.
        setFinishOnTouchOutside(false);

        ImageView headLight = findViewById(R.id.success_head_light);
        // The null check keeps a second call from starting another animator on the same view.
        if (headLightAnimator == null)
        {
            // One full turn every 3 seconds at constant speed, repeated without end.
            headLightAnimator = ObjectAnimator.ofFloat(headLight, "rotation", 0f, 360f);
            headLightAnimator.setDuration(3 * 1000);
            headLightAnimator.setInterpolator(new LinearInterpolator());
            headLightAnimator.setRepeatCount(ValueAnimator.INFINITE);
            headLightAnimator.start();
        }
    }

    /**
     * Left empty, so the back key does not close this screen.
     */
    @Override
    public void onBackPressed()
    {

    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.success_more_text)
        {
            if (partJob)
            {
                ActivityLauncher.startActivity(WithdrawalActivity.class.getName());
            }
            else if (jumpIndex)
            {
                ActivityLauncher.openUrl("lezhuan://navigation?type=1&content={\"parext_show_home_dialog\":\"1\"}");
            }
            // finish runs in every case, so without partJob or jumpIndex the tap only closes this
            // screen.
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_success);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The window is made full width with a strong dim behind it, and these attributes are set
        // before bindSuccessData fills in the content.
        params.dimAmount = 0.95f;
        window.setAttributes(params);
        bindSuccessData();
    }

    @Override
    protected void onDestroy()
    {
        // The endless animator is cancelled before super.onDestroy so that it no longer drives the
        // head-light view after the screen closes.
        if (headLightAnimator != null)
        {
            headLightAnimator.cancel();
        }
        super.onDestroy();
    }
}
