/*
 * Adapts the base notice adapter's click callback to a two-method listener, so app clicks reach
 * onItemClick and follow-button clicks reach onFollowClick.
 */
package app.core.module.adapter;

import android.support.annotation.Nullable;

import com.io.cpa.bean.AppsNoticeBean;

import java.util.List;

import app.core.common.adapter.AppsNoticeAdapter;

/**
 * 即将上线的应用列表：点击打开，按钮设置/取消上线提醒
 */
public class AppNoticeAdapter extends AppsNoticeAdapter {

    public interface OnNoticeActionListener {
        void onItemClick(AppsNoticeBean.NoticeAppBean item);

        void onFollowClick(AppsNoticeBean.NoticeAppBean item);
    }

    public AppNoticeAdapter(@Nullable List<AppsNoticeBean.NoticeAppBean> data) {
        super(data);
    }

    /**
     * The listener is captured and called on each click with no null check, so pass a non-null
     * one.
     */
    public void setOnNoticeActionListener(final OnNoticeActionListener listener) {
        setOnNoticeClickListener(new OnNoticeClickListener() {
            @Override
            public void onAppClick(AppsNoticeBean.NoticeAppBean item) {
                listener.onItemClick(item);
            }

            @Override
            public void onFollowClick(AppsNoticeBean.NoticeAppBean item) {
                listener.onFollowClick(item);
            }
        });
    }
}
