/*
 * Shows a ticker of withdrawal records in two stacked rows, which slide up one slot every 3
 * seconds. setList copies the records, and startMarquee shows the first one and schedules the
 * repeating runnable. Each tick swaps which row leaves and which enters, binds both to consecutive
 * entries, animates them by itemHeight over 300 ms and schedules the next tick. stopMarquee, which
 * detach also calls, cancels any pending tick.
 */
package com.io.active.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.PartJobIndexBean;
import com.io.view.widget.RoundImageView;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class VerticalMarqueeView extends LinearLayout {

    public LinearLayout banner1, banner2;
    public List<PartJobIndexBean.UserWithdrawalBean> withdrawalList;
    public Handler handler;
    public Runnable scrollRunnable;
    public boolean isUp = false;
    public int currentIndex = 0;
    /**
     * A fixed 100-pixel slide distance, not measured from the layout.
     */
    public int itemHeight = 100;
    public int firstStartY;
    public int firstEndY;
    public int secondStartY;
    public int secondEndY;
    /**
     * Keeps startMarquee from scheduling the runnable twice.
     */
    public boolean isScheduled = false;

    public VerticalMarqueeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalMarqueeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_part_vertical_marquee, this);
        banner1 = view.findViewById(R.id.ly_banner1);
        banner2 = view.findViewById(R.id.ly_banner2);
        handler = new Handler();
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // Flips on every tick, so the two rows take turns being the outgoing one.
                isUp = !isUp;
                // With records [A,B,C], setList stores [A,B,C,A]. The ticks show A→B, B→C and C→A;
                // the next tick resets the index from 3 to 0 and shows A→B again, so the appended
                // copy lets the loop wrap seamlessly.
                if (currentIndex >= withdrawalList.size() - 1) currentIndex = 0;
                if (isUp) {
                    bindBanner1(currentIndex++);
                    bindBanner2(currentIndex);
                } else {
                    bindBanner2(currentIndex++);
                    bindBanner1(currentIndex);
                }
                // When isUp is true, banner1 slides from 0 to -100 and banner2 from 100 to 0;
                // otherwise banner2 leaves and banner1 enters.
                firstStartY = isUp ? 0 : itemHeight;
                firstEndY = isUp ? -itemHeight : 0;
                ObjectAnimator objectAnimator1 = ObjectAnimator
                        .ofFloat(banner1, "translationY", firstStartY, firstEndY);
                objectAnimator1.setDuration(300).start();

                secondStartY = isUp ? itemHeight : 0;
                secondEndY = isUp ? 0 : -itemHeight;
                ObjectAnimator objectAnimator2 = ObjectAnimator
                        .ofFloat(banner2, "translationY", secondStartY, secondEndY);
                objectAnimator2.setDuration(300).start();
                // The runnable reschedules itself, so it only stops through removeCallbacks.
                handler.postDelayed(scrollRunnable, 3000);
            }
        };

    }

    public List<PartJobIndexBean.UserWithdrawalBean> getList() {
        return withdrawalList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopMarquee();
    }

    public void setList(List<PartJobIndexBean.UserWithdrawalBean> beanList) {
        // Works on a copy, so the caller's list is never changed.
        withdrawalList = new ArrayList<>(beanList);
        // A single record gets no duplicate and never scrolls.
        if (withdrawalList.size()>1) withdrawalList.add(withdrawalList.get(0));
    }

    public final void bindBanner1(int currentIndex) {
        // The index must be in range, which the wrap check in the runnable keeps.
        PartJobIndexBean.UserWithdrawalBean bean = withdrawalList.get(currentIndex);
        RoundImageView avatar = banner1.findViewById(R.id.avatar);
        ImageLoader.getInstance().loadImage(getContext(), avatar, bean.getAvatar());
        TextView nickname = banner1.findViewById(R.id.nickname);
        TextView money = banner1.findViewById(R.id.money);
        nickname.setText(String.format("%s   成功提现", bean.getNickname()));
        money.setText(String.format("%s元", bean.getMoney()));
    }

    public final void bindBanner2(int currentIndex) {
        PartJobIndexBean.UserWithdrawalBean bean = withdrawalList.get(currentIndex);
        RoundImageView avatar = banner2.findViewById(R.id.avatar);
        ImageLoader.getInstance().loadImage(getContext(), avatar, bean.getAvatar());
        TextView nickname = banner2.findViewById(R.id.nickname);
        TextView money = banner2.findViewById(R.id.money);
        nickname.setText(String.format("%s   成功提现", bean.getNickname()));
        money.setText(String.format("%s元", bean.getMoney()));
    }

    public void startMarquee() {
        // With no records, nothing is shown and nothing is scheduled.
        if(withdrawalList == null || withdrawalList.size() == 0) return;
        banner1.setVisibility(VISIBLE);
        bindBanner1(0);
        if (withdrawalList.size() > 1) {
            if (!isScheduled) {
                isScheduled = true;
                // The second row appears at the moment the first slide runs.
                banner2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        banner2.setVisibility(VISIBLE);
                    }
                }, 3000);
                handler.postDelayed(scrollRunnable, 3000);
            }
        } else {
            // With a single record, the flag is cleared, so a later call with more records can
            // schedule the ticker.
            isScheduled = false;
        }
    }

    public void stopMarquee() {
        handler.removeCallbacks(scrollRunnable);
        isScheduled = false;
    }

}
