/*
 * Shows one of three states for a person's earnings detail: a loading view, an error message that
 * retries on tap, or a list of title and money rows. showLoading, setData and showError each call
 * reset first, which hides both status views and drops the old rows, so only one state shows at a
 * time.
 */
package com.io.index.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.index.bean.IndexZhuanDetailBean;

/**
 * 赚钱榜单某人的收益明细
 */
public class IndexZhuanListDetailView extends FrameLayout {

    public View loadingView;
    public TextView errorView;
    public LinearLayout listLayout;
    public OnRefreshClickListener listener;

    /**
     * Having only a Context constructor means the view is built in code and cannot be inflated
     * from XML.
     */
    public IndexZhuanListDetailView(Context context) {
        super(context);
        inflate(context, R.layout.view_index_zhuan_detail, this);
        loadingView = findViewById(R.id.detail_loading);
        errorView = findViewById(R.id.detail_error);
        listLayout = findViewById(R.id.detail_list);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry tap does nothing when no listener is set.
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    public void reset() {
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        listLayout.removeAllViews();
    }

    public void showLoading() {
        reset();
        loadingView.setVisibility(VISIBLE);
    }

    public void setData(IndexZhuanDetailBean bean) {
        reset();
        // Each item becomes a row inflated without attaching and then added; an empty item list
        // leaves the area blank.
        for (IndexZhuanDetailBean.ListBean item : bean.getList()) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_index_zhuan_detail, listLayout, false);
            ((TextView) row.findViewById(R.id.detail_title)).setText(item.getTitle());
            ((TextView) row.findViewById(R.id.detail_money)).setText(item.getMoney());
            listLayout.addView(row);
        }
    }

    public void showError(int code, String msg) {
        reset();
        // The shown text is msg followed by a tap-to-retry suffix; a null msg shows as the word
        // null.
        errorView.setText(msg + "，点击重试");
        errorView.setVisibility(VISIBLE);
    }

    public void setOnRefreshClickListener(OnRefreshClickListener listener) {
        this.listener = listener;
    }

    public interface OnRefreshClickListener {
        void onRefresh();
    }
}
