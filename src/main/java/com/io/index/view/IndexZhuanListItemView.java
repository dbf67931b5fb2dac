/*
 * Shows one leaderboard row with rank, nickname, money and a circular avatar. A tap on the header
 * reports the row's user id to a listener. setData stores the bean that the tap reads and clears
 * the detail container, so a reused row never keeps another person's detail.
 */
package com.io.index.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.index.bean.IndexZhuanListBean;

/**
 * 赚钱榜单的一行，点击展开详情
 */
public class IndexZhuanListItemView extends FrameLayout {

    public OnItemClickListener listener;
    public IndexZhuanListBean.MoneyListBean bean;

    public IndexZhuanListItemView(Context context) {
        super(context);
        inflate(context, R.layout.view_index_zhuan_list_item, this);
        findViewById(R.id.item_header).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setData, or with no listener set, do nothing.
                if (listener != null && bean != null) {
                    listener.onItemClick(bean.getUserid());
                }
            }
        });
    }

    public void setData(IndexZhuanListBean.MoneyListBean bean, int index) {
        // index is zero-based and the shown rank adds one, so index 0 shows rank 1.
        this.bean = bean;
        ((TextView) findViewById(R.id.item_rank)).setText(String.valueOf(index + 1));
        ((TextView) findViewById(R.id.item_name)).setText(bean.getNickname());
        ((TextView) findViewById(R.id.item_money)).setText(bean.getMoney());
        ImageLoader.getInstance().loadCircleImage((ImageView) findViewById(R.id.item_avatar), bean.getAvatar());
        ((FrameLayout) findViewById(R.id.item_detail_contentLy)).removeAllViews();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String tag);
    }
}
