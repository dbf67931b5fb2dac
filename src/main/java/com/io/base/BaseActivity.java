/*
 * Subclasses call setContentView, which wraps their view in activity_base_page and then runs
 * initLayout, initPage, initViews and initData in that order. The state layer's retry runs a fixed
 * chain of empty hooks that subclasses override as needed. pageLoading tracks whether the state
 * layer shows the full-page loader, so dismissLoading clears the layer only in that case. Touches
 * are watched in dispatchTouchEvent before any child sees them.
 */
package com.io.base;

import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.adjust.prosperous.approximation.R;
import com.io.view.layout.DataLoadingView;
import com.io.view.widget.CustomTitleView;

/**
 * Screen base: the subclass layout is placed under a state layer that shows loading, error and
 * content; initViews and initData run as soon as the layout is set. A swipe from the left edge
 * closes the screen unless disabled.
 */
public abstract class BaseActivity extends TopBaseActivity {
    /**
     * Null until setContentView runs; every state method checks it, so calls made before then do
     * nothing.
     */
    private DataLoadingView stateView;
    private boolean swipeBackEnable = true;
    private float swipeStartX = -1;
    private boolean pageLoading;

    public abstract void initViews();

    public abstract void initData();

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflating with a null parent drops the root's layout_* attributes; the wrapper then
        // gives it MATCH_PARENT in both directions.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        View root = LayoutInflater.from(this).inflate(R.layout.activity_base_page, null);
        ((ViewGroup) root.findViewById(R.id.base_page_content)).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(root);
        stateView = root.findViewById(R.id.base_page_state);
        stateView.setOnRefreshListener(new DataLoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The error view is hidden before the hooks run, so a hook that calls
                // showLoadingView or showErrorView decides what is finally shown.
                hideErrorView();
                onRetry();
                reloadIndex();
                loadData();
                refreshData();
                loadInitialData();
            }
        });
        // The hooks run only after the state view exists, so they may call the loading and error
        // methods; calling setContentView twice runs them twice.
        initLayout();
        initPage();
        initViews();
        initData();
    }

    public void initLayout() {
    }

    public void initPage() {
    }

    public void onRetry() {
    }

    public void reloadIndex() {
    }

    public void loadData() {
    }

    public void refreshData() {
    }

    public void loadInitialData() {
    }

    public void showLoadingView() {
        if (stateView != null) {
            pageLoading = true;
            stateView.showLoading();
        }
    }

    /**
     * The dialog is always closed, but the state layer is hidden only if showLoadingView put it in
     * loading, so a shown error stays visible.
     */
    public void dismissLoading() {
        closeProgressDialog();
        if (pageLoading) {
            hideErrorView();
        }
    }

    public void showErrorView() {
        pageLoading = false;
        if (stateView != null) {
            stateView.showError();
        }
    }

    public void showErrorView(@DrawableRes int icon, String msg) {
        pageLoading = false;
        if (stateView != null) {
            // A null or empty message falls back to the generic error string.
            stateView.showError(TextUtils.isEmpty(msg) ? getString(R.string.data_status_error) : msg, icon);
        }
    }

    public void hideErrorView() {
        pageLoading = false;
        if (stateView != null) {
            stateView.hide();
        }
    }

    /**
     * Sets the title of the layout's title bar (R.id.title_view), whose back button then acts as
     * the back key.
     */
    public CustomTitleView setupTitle(String title) {
        // findViewById returns null when the current layout has no R.id.title_view, and the next
        // line then throws NullPointerException.
        CustomTitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(title);
        titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }
        });
        return titleView;
    }

    public void setSwipeBackEnable(boolean enable) {
        this.swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            // The edge zone is 20dp; on a 3.0-density screen a press at x of 60px or less starts
            // tracking.
            float edge = getResources().getDisplayMetrics().density * 20;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // -1 means no swipe is in progress; only a press inside the edge zone records
                    // a start point.
                    swipeStartX = ev.getX() <= edge ? ev.getX() : -1;
                    break;
                case MotionEvent.ACTION_UP:
                    // Example: a 1080px-wide decor view needs the finger to lift more than 360px
                    // right of the start; that up event is then consumed and never reaches
                    // children.
                    if (swipeStartX >= 0 && ev.getX() - swipeStartX > getWindow().getDecorView().getWidth() / 3f) {
                        swipeStartX = -1;
                        finish();
                        return true;
                    }
                    swipeStartX = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    swipeStartX = -1;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
