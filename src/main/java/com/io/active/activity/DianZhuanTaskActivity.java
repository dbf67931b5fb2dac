/*
 * Shows one task-game screen fed by TaskGamePresenter. It reloads on every onResume and on retry,
 * and the refresh button reloads on demand. showGames keeps the latest TaskGame and its first
 * new_ad entry, and these decide what the game area and the run button open. Texts and visibility
 * come from the same data. Errors replace the screen only before any data has arrived and are
 * toasted after that. openGame picks one of three destinations in a fixed order.
 */
package com.io.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.core.active.contract.TaskGameView;
import app.presenter.TaskGamePresenter;
import app.route.ActivityLauncher;
import app.route.ActivityRoutes;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.TaskGame;
import com.io.active.view.ZhuanTaskCenterLayout;
import com.io.base.BaseActivity;
import com.io.cpa.ui.activity.CpaNavigationActivity;
import com.io.game.ui.XWGameWebActivity;
import com.io.index.bean.GameInfo;
import com.io.splash.manager.AppManager;

public class DianZhuanTaskActivity extends BaseActivity implements TaskGameView, View.OnClickListener {
    public TaskGamePresenter presenter;
    public TaskGame taskGame;
    public GameInfo gameInfo;
    public ZhuanTaskCenterLayout gameLayout;
    public TextView totalMoneyView;
    public TextView totalMoneyLabel;
    public TextView tipsView;
    public TextView cardView;
    public TextView otherTipsView;
    public TextView refreshButton;
    public TextView runButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dian_zhuan_task);
        presenter = new TaskGamePresenter();
        presenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the data every time the screen returns to
        // the foreground, the first time included.
        presenter.loadTaskGames();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        presenter.loadTaskGames();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        setupTitle(getString(R.string.dian_zhuan_title));
        totalMoneyView = findViewById(R.id.total_money);
        totalMoneyLabel = findViewById(R.id.total_money_txt);
        gameLayout = findViewById(R.id.game_layout);
        tipsView = findViewById(R.id.tips_tv);
        cardView = findViewById(R.id.card_tv);
        otherTipsView = findViewById(R.id.other_tips_tv);
        refreshButton = findViewById(R.id.btn_refresh);
        runButton = findViewById(R.id.btn_run);
        gameLayout.setOnClickListener(this);
        cardView.setOnClickListener(this);
        otherTipsView.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        runButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_refresh) {
            presenter.loadTaskGames();
        } else if (id == R.id.game_layout || id == R.id.btn_run) {
            // The first new_ad entry comes first, and the TaskGame jump url is used only when
            // there is none. If neither exists the tap does nothing.
            if (gameInfo != null) {
                openGame(gameInfo);
            } else if (taskGame != null && !TextUtils.isEmpty(taskGame.getJump_url())) {
                ActivityLauncher.openUri(taskGame.getJump_url());
            }
        } else if (id == R.id.card_tv) {
            ActivityLauncher.startActivity(ActivityRoutes.rewardCardActivity);
        } else if (id == R.id.other_tips_tv) {
            // The other tips link opens only when other_jump_url is non-empty.
            if (taskGame != null && !TextUtils.isEmpty(taskGame.getOther_jump_url())) {
                ActivityLauncher.openUri(taskGame.getOther_jump_url());
            }
        }
    }

    /**
     * Tries the destinations in order. A non-empty jump_url is opened as a uri. Otherwise a
     * non-empty adlink opens XWGameWebActivity, titled with adname. Otherwise a game with both
     * adid and cpa_type opens CpaNavigationActivity with the id, task id, type and money. For
     * example, an empty jump_url with both adlink and adid set opens the web activity, not the
     * navigation screen. A game with none of these opens nothing.
     */
    public final void openGame(GameInfo game) {
        if (!TextUtils.isEmpty(game.getJump_url())) {
            ActivityLauncher.openUri(game.getJump_url());
        } else if (!TextUtils.isEmpty(game.getAdlink())) {
            Intent intent = new Intent(getContext(), XWGameWebActivity.class);
            intent.putExtra("title", game.getAdname());
            intent.putExtra("url", game.getAdlink());
            startActivity(intent);
        } else if (!TextUtils.isEmpty(game.getAdid()) && !TextUtils.isEmpty(game.getCpa_type())) {
            Intent intent = new Intent(getContext(), CpaNavigationActivity.class);
            intent.putExtra("cpa_id", game.getAdid());
            intent.putExtra("task_id", game.getTask_id());
            intent.putExtra("cpa_type", game.getCpa_type());
            intent.putExtra("money", game.getMoney());
            startActivity(intent);
        }
    }

    @Override
    public void showLoadingView() {
        // The dialog text comes from AppManager's configured strings, not from a resource.
        showProgressDialog(AppManager.getInstance().getStrings().getDian_loading(), true);
    }

    @Override
    public void showGames(TaskGame data) {
        closeProgressDialog();
        hideErrorView();
        taskGame = data;
        totalMoneyLabel.setText(data.getTotal_money_txt());
        totalMoneyView.setText(data.getTotal_money());
        // Only the first new_ad element is used. A null or empty list clears gameInfo and hides
        // the game area, so the run button falls back to the TaskGame jump url.
        gameInfo = data.getNew_ad() != null && data.getNew_ad().size() > 0 ? data.getNew_ad().get(0) : null;
        if (gameInfo != null) {
            gameLayout.setVisibility(View.VISIBLE);
            gameLayout.setGameData(gameInfo);
        } else {
            gameLayout.setVisibility(View.GONE);
        }
        // An empty tips text hides the view, but the text is still set either way.
        tipsView.setVisibility(TextUtils.isEmpty(data.getTips_txt()) ? View.GONE : View.VISIBLE);
        tipsView.setText(data.getTips_txt());
        // The card link shows only when is_card is exactly "1".
        if ("1".equals(data.getIs_card())) {
            cardView.setVisibility(View.VISIBLE);
            cardView.setText(data.getCard_txt());
        } else {
            cardView.setVisibility(View.GONE);
        }
        otherTipsView.setVisibility(TextUtils.isEmpty(data.getOther_tips_txt()) ? View.GONE : View.VISIBLE);
        // The other tips text may carry HTML markup, and a null or empty value becomes "" before
        // fromHtml is called.
        otherTipsView.setText(Html.fromHtml(TextUtils.isEmpty(data.getOther_tips_txt()) ? "" : data.getOther_tips_txt()));
        refreshButton.setText(data.getRefresh_but());
        runButton.setText(data.getRun_but());
        // The refresh button shows only when is_down_ad is "1", and its text is set either way.
        refreshButton.setVisibility("1".equals(data.getIs_down_ad()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showGamesError(int code, String error) {
        closeProgressDialog();
        // taskGame stays null until the first successful showGames. A failure on the first load
        // therefore shows the error view, while later failures keep the data on screen and only
        // toast.
        if (taskGame == null) {
            showErrorView(R.drawable.ic_hkt_net_puxxx_error, error);
        } else {
            ToastUtils.show(error);
        }
    }

    @Override
    public void complete() {
        // Only closes the progress dialog opened by showLoadingView.
        closeProgressDialog();
    }

    @Override
    public void showErrorView() {
    }
}
