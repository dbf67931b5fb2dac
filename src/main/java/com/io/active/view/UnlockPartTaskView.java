/*
 * Renders one group of part-time tasks: a title, a "(done/total)" count and a vertical list of
 * task items. Tapping an item that has a jump URL opens the routed screen and passes along the
 * source given to bindTask. The refresh button only forwards to the listener set through
 * setTaskLinsenter. Call bindTask before the user can tap, or the source extra sent with each
 * launch is null.
 */
package com.io.active.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.route.ActivityLauncher;
import app.activity.adapter.PartUnlockTaskAdapter;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.PartJobIndexBean;
import com.io.base.adapter.BaseQuickAdapter;

import java.util.List;

public class UnlockPartTaskView extends LinearLayout {

    public TextView titleView;
    public TextView numView;
    public PartUnlockTaskAdapter adapter;
    public String source;
    public RefreshListener refreshListener;

    public UnlockPartTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout into this view itself and wires the list and both click handlers; the
     * constructor calls it exactly once.
     */
    public final void initView(Context context) {
        View.inflate(context, R.layout.view_unlock_part_task, this);
        TextView refresh = findViewById(R.id.task_refresh);
        RecyclerView recyclerView = findViewById(R.id.task_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        // The list does not take part in nested scrolling, so an enclosing scroll container
        // handles the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter starts with no data; setTaskData fills it later.
        adapter = new PartUnlockTaskAdapter(null);
        recyclerView.setAdapter(adapter);

        adapter.setEnableLoadMore(false);

        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a listener has been set.
                if (refreshListener != null) refreshListener.onRefresh();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only items whose view carries a tag are handled, and the tag is cast to
                // ListBean, so any other tag type would throw.
                if (view.getTag() != null) {

                    PartJobIndexBean.InterceptionAdBean.ListBean listBean = (PartJobIndexBean.InterceptionAdBean.ListBean) view.getTag();
                    String jumpUrl = listBean.getJump_url();
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        Intent intent = ActivityLauncher.buildUriIntent(jumpUrl);
                        // Whatever source the last bindTask call stored.
                        intent.putExtra("source", source);

                        intent.putExtra("show_success", "1");

                        ActivityLauncher.startActivity(intent);

                    }

                }
            }
        });
        titleView = findViewById(R.id.task_title);
        numView = findViewById(R.id.task_num);
    }

    /**
     * Stores the source before binding, so later item clicks send it.
     */
    public void bindTask(PartJobIndexBean.InterceptionAdBean taskBean, String source) {
        this.source = source;
        setTaskData(taskBean);
    }

    public void setTaskData(PartJobIndexBean.InterceptionAdBean taskBean) {
        // An empty title leaves the previous text in place; otherwise any HTML markup in the title
        // is rendered.
        if (!TextUtils.isEmpty(taskBean.getTitle())) titleView.setText(Html.fromHtml(taskBean.getTitle()));
        // For example, complete_num 2 and num 5 show "(2/5)".
        numView.setText(String.format("(%s/%s)", taskBean.getComplete_num(), taskBean.getNum()));
        List<PartJobIndexBean.InterceptionAdBean.ListBean> appList = taskBean.getList();
        // Replaces the whole item list rather than appending to it.
        adapter.setNewData(appList);
    }

    public void setTaskLinsenter(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener {
        void onRefresh();
    }
}
