/*
 * Scrolls through withdrawal records by sliding two stacked banner rows upward in turn. setList
 * stores a copy of the records. start2 binds the first record to the top row and, when there is
 * more than one record, schedules scrollTask every 3 s on the handler. Each run binds the current
 * and next records to the two rows and slides both rows by itemHeight over 300 ms. The fields
 * flipped, index and scheduled are shared by scrollTask, start2 and stop. stop, which also runs on
 * detach, removes the pending task and clears scheduled so that start2 can schedule again.
 */
package com.io.active.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.PartJobIndexBean;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class NewbiesActMarqueeView extends LinearLayout {


    public LinearLayout topBanner;

    public LinearLayout bottomBanner;

    public Handler handler;

    public Runnable scrollTask;

    public List<PartJobIndexBean.UserWithdrawalBean> items;

    public boolean flipped=false;

    public int index=0;

    public int topStart;

    public int topEnd;

    public int bottomStart;

    public int bottomEnd;

    /**
     * Slide distance in pixels for both rows. It is a fixed number, not read from the rows'
     * laid-out height.
     */
    public int itemHeight=100;

    /**
     * Guards start2 against posting a second scrollTask loop while one is already pending.
     */
    public  boolean scheduled=false;

    public NewbiesActMarqueeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewbiesActMarqueeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view=LayoutInflater.from(context).inflate(R.layout.view_newbies_act_marquee,this);
        topBanner=view.findViewById(R.id.ly_banner1);
        bottomBanner=view.findViewById(R.id.ly_banner2);

        handler= new Handler();

        scrollTask=new Runnable() {
            @Override
            public void run() {

                flipped=!flipped;

                // Needs items with at least two entries, which start2 checks before posting. With
                // [A,B,C,A] (size 4), successive runs show A/B, B/C, C/A, then index 3 resets to 0
                // and the pair is A/B again. Because index++ never passes size-1, items.get stays
                // in range.
                if(index>=items.size()-1)
                {
                    index=0;
                }

                if(flipped)
                {
                    // Post-increment: the row leaving keeps the record at index, and the row
                    // arriving gets the next one.
                    bindTopBanner(index++);
                    bindBottomBanner(index);
                }else
                {
                    bindBottomBanner(index++);
                    bindTopBanner(index);
                }

                // When flipped, top moves 0 to -itemHeight (out) and bottom moves itemHeight to 0
                // (in). Otherwise bottom moves out and top comes in from below, so the two rows
                // swap roles on every run.
                topStart=flipped?0:itemHeight;
                topEnd= flipped?-itemHeight:0;
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(topBanner, "translationY", topStart, topEnd);
                animator1.setDuration(300).start();

                bottomStart=flipped?itemHeight:0;
                bottomEnd=flipped?0:-itemHeight;
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(bottomBanner, "translationY", bottomStart, bottomEnd);
                animator2.setDuration(300).start();

                // The task reposts itself, so the loop keeps running every 3 s from the start of
                // each run until stop removes it.
                handler.postDelayed(scrollTask,3000L);
            }
        };

    }



    /**
     * Keeps a copy of the caller's list: with more than one item, its first element is appended
     * again to the copy.
     */
    public void setList(List<PartJobIndexBean.UserWithdrawalBean> item)
    {
         items=new ArrayList<>(item);
         if(items.size()>1)
         {
             items.add(items.get(0));
         }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    /**
     * Fills a row with avatar, nickname and amount. An empty minute_time gives the "成功提现" text,
     * otherwise the minutes plus "分钟前领取了"; the amount is wrapped as 【…元】. bindBottomBanner does
     * the same for the other row.
     */
    public final void bindTopBanner(int idx) {
        PartJobIndexBean.UserWithdrawalBean bean=items.get(idx);
        com.io.view.widget.RoundImageView avatar = topBanner.findViewById(R.id.avatar);
        ImageLoader.getInstance().loadImage(getContext(), avatar, bean.getAvatar());
        TextView nickname = topBanner.findViewById(R.id.nickname);
        TextView money = topBanner.findViewById(R.id.money);
        if (TextUtils.isEmpty(bean.getMinute_time())) {
            nickname.setText(String.format("%s   成功提现", bean.getNickname()));
        } else {
            nickname.setText(String.format("%s%s分钟前领取了", bean.getNickname(), bean.getMinute_time()));
        }
        money.setText(String.format("【%s元】", bean.getMoney()));
    }

    public final void bindBottomBanner(int idx) {
        PartJobIndexBean.UserWithdrawalBean bean=items.get(idx);
        com.io.view.widget.RoundImageView avatar = bottomBanner.findViewById(R.id.avatar);
        ImageLoader.getInstance().loadImage(getContext(), avatar, bean.getAvatar());
        TextView nickname = bottomBanner.findViewById(R.id.nickname);
        TextView money = bottomBanner.findViewById(R.id.money);
        if (TextUtils.isEmpty(bean.getMinute_time())) {
            nickname.setText(String.format("%s   成功提现", bean.getNickname()));
        } else {
            nickname.setText(String.format("%s%s分钟前领取了", bean.getNickname(), bean.getMinute_time()));
        }
        money.setText(String.format("【%s元】", bean.getMoney()));
    }

    public List<PartJobIndexBean.UserWithdrawalBean> getList()
    {
        return items;
    }

    public void start2() {

        // Nothing is shown or scheduled for a null or empty list.
        if (items == null || items.size() == 0) {
            return;
        }

        topBanner.setVisibility(VISIBLE);
        bindTopBanner(0);
        if (items.size() > 1){
            if(scheduled==false) {
                scheduled= true;
                // The bottom row appears after the same 3 s delay as the first scrollTask run,
                // which is the first thing to bind a record to it.
                bottomBanner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomBanner.setVisibility(VISIBLE);
                    }
                }, 3000L);
                handler.postDelayed(scrollTask,3000L);
            }
        }else{
            // A single record stays on the top row without scrolling.
            scheduled= false;
        }
    }

    public void stop()
    {
        handler.removeCallbacks(scrollTask);
        scheduled=false;
    }

}
