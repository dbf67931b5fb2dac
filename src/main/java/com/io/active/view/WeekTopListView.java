/*
 * Shows a weekly ranking list with the current user's rank and money, and lets one ranking row at
 * a time open a games grid. setRankData fills the header and the list, putting the user's own
 * entry first when both parts are given. One WeekTopGamesView is shared by all rows. Tapping a row
 * either closes it there or moves it into that row's frame and loads that row's games. expandIcon
 * remembers the arrow of the open row so it can be turned back, and the look-more button toggles
 * the adapter's expanded state and flips its arrow.
 */
package com.io.active.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.activity.adapter.WeekTopAdapter;
import app.core.active.contract.ActivityGameView;

import app.presenter.ActivityGamePresenter;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.ActivityTaskGame;
import com.io.active.bean.WeekTopTask;
import com.io.active.bean.WeekUserLeve;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.util.ScreenUtils;
import com.io.view.layout.DataLoadingView;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

public class WeekTopListView extends LinearLayout implements ActivityGameView
{
    public WeekTopAdapter adapter;
    public DataLoadingView loadingView;
    /**
     * Created on the first row tap and reused for every row after that.
     */
    public WeekTopGamesView gamesView;
    public ActivityGamePresenter presenter;

    public TextView moreLabel;
    /**
     * The arrow of the row whose games are open, or null when none is open.
     */
    public ImageView expandIcon;

    public TextView rankText;
    public TextView moneyText;

    public WeekTopListView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public WeekTopListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.view_activity_week_list, this);

        View.OnClickListener clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v.getId() == R.id.btn_look_more)
                {
                    // toggleExpanded returns the new state. Expanded shows the up arrow, collapsed
                    // the down arrow.
                    boolean expanded = adapter.toggleExpanded();
                    Drawable drawable = getResources().getDrawable(expanded ?
                            R.drawable.ic_gttb_ac_all_more_qqnum_up : R.drawable.ic_epebdo_ac_all_more_oxkrmu_down);
                    moreLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }
            }
        };

        moreLabel = findViewById(R.id.tv_look_more);

        rankText = findViewById(R.id.tv_top_num);
        moneyText = findViewById(R.id.tv_monery_num);
        findViewById(R.id.btn_look_more).setOnClickListener(clickListener);

        RecyclerView recyclerView = findViewById(R.id.item_recycler_view);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new WeekTopAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                if (view.getTag() != null)
                {
                    // The handler expects the row view's tag to be its WeekTopTask.
                    WeekTopTask weekTopTask = (WeekTopTask) view.getTag();
                    toggleGames(view, weekTopTask);
                }
            }
        });


        // Example on a 1080-pixel-wide screen at density 3: width is 1080 - 96 = 984 and height is
        // 1080 - 360 = 720. Both values come from the screen width.
        int width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(32);
        int height = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(120);

        // This loading view lives inside the adapter's empty view, not in the inflated layout.
        loadingView = new DataLoadingView(getContext());

        View emptyView = View.inflate(context, R.layout.view_activity_week_toips_empty, null);

        RelativeLayout viewEmptyView = emptyView.findViewById(R.id.view_empty_view);
        viewEmptyView.addView(loadingView, new RelativeLayout.LayoutParams(width, height));

        adapter.setEmptyView(emptyView);

        recyclerView.setAdapter(adapter);

    }

    /**
     * Rows without an item_game_view frame are ignored. A frame that already has a child means
     * this row's games are showing, so the tap closes them; otherwise it opens them.
     */
    public final void toggleGames(View itemView, WeekTopTask weekTopTask)
    {

        FrameLayout gameViewLayout = itemView.findViewById(R.id.item_game_view);
        if (null != gameViewLayout)
        {
            ImageView iconDown = itemView.findViewById(R.id.item_icon_down);
            if (gameViewLayout.getChildCount() > 0)
            {
                //游戏视图在当前视图上显示，就取消显示
                if (null != gamesView)
                {
                    // Reset first so any result still loading for this row is not put in the grid.
                    gamesView.reset();
                }
                if (null != iconDown)
                {
                    ViewHelper.setRotation(iconDown, 0f);
                }
                this.expandIcon = null;

                // The games view is detached before the frame is cleared, so it is free to be
                // added to another row later.
                detachFromParent(gamesView);
                gameViewLayout.removeAllViews();
            }
            else
            {
                //游戏视图没有显示在当前视图上
                if (null == gamesView)
                {
                    gamesView = new WeekTopGamesView(getContext());
                }
                else
                {
                    // Reset when reused so rows from the previous entry are not shown here.
                    gamesView.reset();
                }
                // A view can have only one parent, and addView throws IllegalStateException if the
                // games view is still inside the previous row.
                detachFromParent(gamesView);
                gameViewLayout.removeAllViews();

                // Turns the previously open row's arrow back to down.
                if (null != expandIcon)
                {
                    ViewHelper.setRotation(expandIcon, 0f);
                }
                if (null != iconDown)
                {
                    ViewHelper.setRotation(iconDown, 180f);
                }
                this.expandIcon = iconDown;

                gameViewLayout.addView(gamesView);
                // Loads with the ids of the tapped entry.
                gamesView.load(weekTopTask.getUserid(), weekTopTask.getActivity_id());
            }
        }
    }

    public void release()
    {
        if (gamesView != null)
        {
            // The games view is taken out of its row before release, so nothing still holds it.
            detachFromParent(gamesView);
            gamesView.release();
            gamesView = null;
        }
        if (presenter != null)
        {
            presenter.detachView();
            presenter = null;
        }

        if (adapter != null)
        {
            adapter.setNewData(null);
            // With the adapter null, later calls to setRankData leave the list alone.
            adapter = null;
        }
    }


    public final void detachFromParent(ViewGroup viewGroup)
    {
        // A view with no parent is left as it is.
        if (null != viewGroup && viewGroup.getParent() != null)
        {
            ViewGroup parent = (ViewGroup) viewGroup.getParent();
            parent.removeView(viewGroup);
        }
    }

    public void setRankData(WeekUserLeve weekUserLeve, List<WeekTopTask> rankList)
    {
        if (loadingView != null)
        {
            loadingView.hide();
        }

        // "--" is shown for rank and money when no user data is given.
        String top = "--";
        String monery = "--";
        if (weekUserLeve != null)
        {
            top = weekUserLeve.getMy_level();
            monery = weekUserLeve.getMoney();
        }
        if (rankText != null)
        {
            rankText.setText(top);
        }

        if (moneyText != null)
        {
            moneyText.setText(monery);
        }

        if (adapter != null)
        {
            if (loadingView != null)
            {
                // The size check runs before the user's own row is added. For example, 11 entries
                // show the button and the list then has 12 rows, while 10 or fewer hide it.
                if (rankList == null || rankList.size() <= 10)
                {
                    findViewById(R.id.btn_look_more).setVisibility(View.GONE);
                    loadingView.showEmpty("暂无排行榜数据");
                }
                else
                {
                    findViewById(R.id.btn_look_more).setVisibility(View.VISIBLE);
                    loadingView.hide();
                }
            }

            if (rankList != null && weekUserLeve != null)
            {
                // Copies the user's fields into a row with itemType 1 and inserts it at index 0 of
                // the caller's list itself.
                WeekTopTask weekTopTask = new WeekTopTask();
                weekTopTask.setUserid(weekUserLeve.getUserid());
                weekTopTask.setActivity_id(weekUserLeve.getActivity_id());
                weekTopTask.setAvatar(weekUserLeve.getAvatar());
                weekTopTask.setLevel(weekUserLeve.getMy_level());
                weekTopTask.setMoney(weekUserLeve.getMoney());
                weekTopTask.setReward_money(weekUserLeve.getReward_money());
                weekTopTask.setItemType(1);
                weekTopTask.setNickname(weekUserLeve.getNickname());
                rankList.add(0, weekTopTask);
            }
            adapter.setNewData(rankList);
        }
    }

    /**
     * These contract callbacks are left empty here.
     */
    @Override
    public void showGameList(List<ActivityTaskGame> data)
    {

    }

    @Override
    public void showErrorView()
    {

    }

    @Override
    public void complete()
    {

    }

    @Override
    public void showError(int errorType, String errorMessage)
    {

    }
}
