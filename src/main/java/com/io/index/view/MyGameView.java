/*
 * A self-inflating card that shows how many tasks the user has joined and opens the task
 * participation screen when tapped. It creates its own MyGamePresenter and attaches itself as the
 * presenter's view; the presenter pushes results back through setCount, and update asks for a
 * refresh.
 */
package com.io.index.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.manager.AdStatisticsManager;
import app.core.presenter.game.index.MyGamePresenter;
import app.core.presenter.game.view.GameView;
import app.core.common.settings.SettingsManager;

import com.adjust.prosperous.approximation.R;
import com.io.cpa.ui.activity.CpaPartakeActivity;
import com.io.splash.manager.AppManager;

public class MyGameView extends LinearLayout implements GameView {

    public MyGamePresenter presenter;

    public MyGameView(Context context) {
        this(context, null);
    }

    public MyGameView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyGameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_game_mine, this);

        presenter = new MyGamePresenter();
        presenter.attachView(this);

        findViewById(R.id.view_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CpaPartakeActivity.class);
                // The new-task flag lets the activity start from a view context that may not be an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getContext().startActivity(intent);

                // A position statistic is sent after every tap, after the activity start.
                AdStatisticsManager.getInstance().sendPositionStat("zhuan_A4");
            }
        });
    }

    @Override
    public void setCount(String game, String cpa, String survey, String gameLocal) {
        TextView numView = findViewById(R.id.view_num);
        if (numView != null) {
            // Only the game count is shown; the other three arguments are ignored, and an empty
            // value is treated as "0".
            if (TextUtils.isEmpty(game)) {
                game = "0";
            }
            int count = SettingsManager.getInstance().parseInt(game);
            // The count is wrapped in an HTML font tag in orange and passed through formatText,
            // then also stored in AppManager as the message number.
            numView.setText(SettingsManager.getInstance().formatText(String.format("<font color='#FF7F4B'>%s</font>个已参与任务", count)));
            AppManager.getInstance().setCpaMsgNum(count);

        }
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void complete() {

    }

    public void update() {
        // Skipping while the presenter is busy stops repeated calls from starting overlapping
        // refreshes.
        if (presenter != null && !presenter.isBusy()) {
            presenter.refresh();
        }
    }
}
