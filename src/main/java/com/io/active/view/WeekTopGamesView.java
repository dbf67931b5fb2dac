/*
 * Shows a two-column grid of games for one user and activity, loaded through
 * ActivityGamePresenter, which calls back into this view as an ActivityGameView. load stores the
 * ids, clears the grid, shows a loading indicator and asks the presenter. The presenter then calls
 * showGameList or showError. The loading view's height switches between 130 dp while it shows
 * something and 0 once the list appears. reset locks the adapter so that later results are not put
 * in the grid until the next load. release drops the adapter, loading view and presenter.
 */
package com.io.active.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.activity.adapter.WeekGameAdapter;
import app.core.active.contract.ActivityGameView;
import app.route.ActivityLauncher;

import app.presenter.ActivityGamePresenter;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.ActivityTaskGame;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.game.ui.XWGameWebActivity;
import com.io.util.ScreenUtils;
import com.io.view.layout.DataLoadingView;

import java.util.List;

public class WeekTopGamesView extends FrameLayout implements ActivityGameView
{

    public DataLoadingView loadingView;
    public ActivityGamePresenter presenter;
    public WeekGameAdapter gameAdapter;
    public String activityId;
    public String userId;

    public WeekTopGamesView(@NonNull Context context)
    {
        this(context, null);
    }


    public WeekTopGamesView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }


    public WeekTopGamesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.view_activity_week_games, this);
        RecyclerView recyclerView = findViewById(R.id.view_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        // The grid starts empty; rows arrive through showGameList.
        gameAdapter = new WeekGameAdapter(null);
        gameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // The clicked view's tag is cast to ActivityTaskGame. jump_url is used before
                // adlink, and with neither set the click does nothing.
                if (view.getTag() != null)
                {
                    ActivityTaskGame taskGame = (ActivityTaskGame) view.getTag();
                    if (!TextUtils.isEmpty(taskGame.getJump_url()))
                    {
                        ActivityLauncher.openUrl(taskGame.getJump_url());
                    }
                    else
                    {
                        if (!TextUtils.isEmpty(taskGame.getAdlink()))
                        {
                            // Opens the in-app web page, passing the game name as the title extra
                            // and adlink as the url extra.
                            ActivityLauncher.startActivity(XWGameWebActivity.class.getCanonicalName()
                                    , "title", taskGame.getAd_name()
                                    , "url", taskGame.getAdlink());
                        }
                    }
                }
            }
        });

        recyclerView.setAdapter(gameAdapter);

        loadingView = findViewById(R.id.loading_view);
        loadingView.setOnRefreshListener(new DataLoadingView.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Retries with the ids stored by the last load.
                load(userId, activityId);
            }
        });

        presenter = new ActivityGamePresenter();
        // Attaching lets the presenter call back into showGameList and showError.
        presenter.attachView(this);
    }

    @Override
    public void showErrorView()
    {
    }

    @Override
    public void complete()
    {
    }

    /**
     * True from reset until the next load.
     */
    public boolean adapterLocked = false;

    /**
     * 0 means not yet computed; the 130 dp value is cached here after the first use.
     */
    public int loadingViewHeight = 0;

    private int getLoadingViewHeight()
    {
        if (loadingViewHeight == 0)
        {
            loadingViewHeight = ScreenUtils.dp2px(130);
        }
        return loadingViewHeight;
    }

    @Override
    public void showError(int errorType, String errorMessage)
    {
        // An errorType of -2 shows the empty message. Any other value shows the retry message. In
        // both cases the loading area is opened to 130 dp.
        if (-2 == errorType)
        {
            if (null != loadingView)
            {
                loadingView.getLayoutParams().height = getLoadingViewHeight();
                loadingView.showEmpty("暂无游戏数据");
            }
        }
        else
        {
            if (null != loadingView)
            {
                loadingView.getLayoutParams().height = getLoadingViewHeight();
                loadingView.showError("获取活动任务失败，点击重试");
            }
        }
    }

    @Override
    public void showGameList(List<ActivityTaskGame> data)
    {
        if (null != loadingView)
        {
            // A height of 0 collapses the loading area so it takes no space under the grid.
            loadingView.getLayoutParams().height = 0;
            loadingView.hide();
        }
        // Skips filling when reset has locked the adapter or release has removed it.
        if (!adapterLocked && null != gameAdapter)
        {
            gameAdapter.setNewData(data);
        }
    }

    /**
     * After this, load does nothing because the adapter and presenter are null, and showError does
     * nothing because loadingView is null.
     */
    public void release()
    {
        if (gameAdapter != null)
        {
            gameAdapter.setNewData(null);
            gameAdapter = null;
        }
        if (loadingView != null)
        {
            loadingView.hide();
            loadingView = null;
        }
        if (presenter != null)
        {
            presenter.detachView();
            presenter = null;
        }
        adapterLocked = false;
        // Clearing the cache makes the next use compute the height again.
        loadingViewHeight = 0;
    }


    public void reset()
    {
        if (gameAdapter != null)
        {
            gameAdapter.setNewData(null);
        }
        if (loadingView != null)
        {
            loadingView.hide();
            loadingView.getLayoutParams().height = 0;
        }
        // Locks the adapter so results still arriving for the old ids are not shown.
        adapterLocked = true;
        activityId = null;
        userId = null;
    }

    /**
     * 加载游戏列表数据
     *
     * @param userId     用户ID
     * @param activityId 活动ID
     */
    public void load(String userId, String activityId)
    {
        // Unlocks the adapter even if the load below is skipped.
        adapterLocked = false;
        if (gameAdapter != null && presenter != null)
        {
            this.activityId = activityId;
            this.userId = userId;
            // Clears the previous rows before the new request starts.
            gameAdapter.setNewData(null);
            if (loadingView != null)
            {
                loadingView.getLayoutParams().height = getLoadingViewHeight();
                loadingView.showLoading();
            }
            presenter.loadGameList(this.userId, this.activityId);
        }
    }
}
