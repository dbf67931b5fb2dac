/*
 * Child content comes from getLayoutId, which defaults to getLayoutRes (0 unless overridden), and
 * is nested in the shared page layout. Visibility is derived from three signals, resume/pause,
 * setUserVisibleHint and onHiddenChanged, and funnelled through dispatchVisible and
 * dispatchInvisible. Those use the visible flag, so each hook fires once per transition.
 * lazyLoaded outlives view recreation, so the first-visible hooks run once per instance, while
 * onVisibleRefresh fires on every later show. showLoading(String) shows a modal dialog, while
 * showLoading() shows the in-page state layer.
 */
package com.io.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adjust.prosperous.approximation.R;
import com.io.game.ui.XWGameWebActivity;
import com.io.index.bean.GameInfo;
import com.io.view.layout.DataLoadingView;

import app.dialog4.ProgressDialog;
import app.route.ActivityLauncher;
import app.util.ToastUtils;

/**
 * Fragment base: inflates getLayoutId() under a state layer (loading, error, content), runs the
 * view hooks once the views exist, and reports when the page becomes visible or hidden; the
 * first time it becomes visible it loads lazily.
 */
public class BaseFragment<P> extends Fragment {
    /**
     * Never assigned or read in this class; subclasses own it.
     */
    public P presenter;
    private View rootView;
    private DataLoadingView stateView;
    private ProgressDialog progressDialog;
    private boolean visible;
    /**
     * Not reset in onDestroyView, so a recreated view does not repeat the first-load hooks.
     */
    private boolean lazyLoaded;
    private boolean destroyed;
    private boolean pageLoading;

    @LayoutRes
    public int getLayoutId() {
        return getLayoutRes();
    }

    @LayoutRes
    public int getLayoutRes() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.activity_base_page, container, false);
        // Inflating against the content container gives the child its layout_* params without
        // attaching it, and the next line adds it. A layout id of 0 cannot be inflated.
        View content = inflater.inflate(getLayoutId(), (ViewGroup) page.findViewById(R.id.base_page_content), false);
        ((ViewGroup) page.findViewById(R.id.base_page_content)).addView(content);
        stateView = page.findViewById(R.id.base_page_state);
        stateView.setOnRefreshListener(new DataLoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Retry clears the state layer before onReload and onRetry, so those hooks can
                // show loading or an error again.
                showContentView();
                reload();
            }
        });
        rootView = page;
        // Reset here because the same instance can get a new view after onDestroyView.
        destroyed = false;
        return page;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        initViews();
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Being resumed is not enough: the page counts as visible only if the user-visible hint is
        // true and it is not hidden.
        if (getUserVisibleHint() && !isHidden()) {
            dispatchVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchInvisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume, or with no view, the change is only recorded; onResume picks it up later
        // through getUserVisibleHint.
        if (!isResumed() || rootView == null) {
            return;
        }
        if (isVisibleToUser) {
            dispatchVisible();
        } else {
            dispatchInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed() || rootView == null) {
            return;
        }
        if (hidden) {
            dispatchInvisible();
        } else if (getUserVisibleHint()) {
            dispatchVisible();
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before the references are cleared, because hideLoading may need stateView to leave
        // the loading state.
        hideLoading();
        visible = false;
        destroyed = true;
        rootView = null;
        stateView = null;
        super.onDestroyView();
    }

    private void dispatchVisible() {
        // The guard makes overlapping signals, such as resume followed by a true hint, fire the
        // hooks only once.
        if (visible || rootView == null) {
            return;
        }
        visible = true;
        // Read before lazyLoad sets lazyLoaded, so onVisibleRefresh skips the first show and runs
        // on every later one.
        boolean first = !lazyLoaded;
        lazyLoad();
        onVisible();
        onFragmentShown();
        onFragmentVisible();
        onPageShow();
        onPageShown();
        onShow();
        if (!first) {
            onVisibleRefresh();
        }
    }

    private void dispatchInvisible() {
        if (!visible) {
            return;
        }
        visible = false;
        onInvisible();
        onFragmentHidden();
        onPageHidden();
        onHide();
        onPauseView();
    }

    /**
     * Public, so a subclass may trigger it early; the flag still limits it to a single run.
     */
    public void lazyLoad() {
        if (lazyLoaded) {
            return;
        }
        lazyLoaded = true;
        onLazyLoad();
        onFirstVisible();
        onFirstShow();
        loadData();
    }

    private void reload() {
        onReload();
        onRetry();
    }

    public void initPresenter() {
    }

    public void initViews() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    public void onLazyLoad() {
    }

    public void onFirstVisible() {
    }

    public void onFirstShow() {
    }

    public void onVisible() {
    }

    public void onFragmentShown() {
    }

    public void onFragmentVisible() {
    }

    public void onPageShow() {
    }

    public void onPageShown() {
    }

    public void onShow() {
    }

    public void onVisibleRefresh() {
    }

    public void onInvisible() {
    }

    public void onFragmentHidden() {
    }

    public void onPageHidden() {
    }

    public void onHide() {
    }

    public void onPauseView() {
    }

    public void onReload() {
    }

    public void onRetry() {
    }

    /**
     * Does nothing once the view is gone.
     */
    public void refreshData() {
        if (rootView != null) {
            reload();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Returns null before onCreateView or after onDestroyView; the cast to T is unchecked, so
        // a wrong type fails only where the caller uses it.
        return rootView == null ? null : rootView.findViewById(id);
    }

    public <T extends View> T findViewById(int id) {
        return findView(id);
    }

    public void showLoading(String msg) {
        // The dialog is built on getActivity(), so no dialog is shown without a live activity.
        if (isActivityFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Always dropped, so the next showLoading builds a fresh dialog.
        progressDialog = null;
        if (pageLoading) {
            showContentView();
        }
    }

    public void showLoading() {
        if (stateView != null) {
            pageLoading = true;
            stateView.showLoading();
        }
    }

    public void showContentView() {
        pageLoading = false;
        if (stateView != null) {
            stateView.hide();
        }
    }

    public void showStateView(@DrawableRes int icon, String msg) {
        pageLoading = false;
        if (stateView != null) {
            String text = TextUtils.isEmpty(msg) ? getString(R.string.data_status_error) : msg;
            // An icon of 0 falls back to the default error drawable, and an empty message to the
            // generic error text.
            stateView.showError(text, icon != 0 ? icon : R.drawable.ic_data_status_error);
        }
    }

    public boolean hasData() {
        // True only when the state layer exists and its view is not VISIBLE; false before the view
        // is created or after it is destroyed.
        return stateView != null && stateView.getVisibility() != View.VISIBLE;
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    public boolean isActivityFinishing() {
        return getActivity() == null || getActivity().isFinishing();
    }

    public boolean isPageDestroyed() {
        return destroyed || isDetached() || isActivityFinishing();
    }

    public void startGame(GameInfo gameInfo) {
        // Entries of type "3" never open the in-app game page. A receive_state of "0" shows
        // msg_txt as a toast; otherwise jump_url opens if set. Other entries use the game page
        // when adlink is set, else they go to jump_url.
        if ("3".equals(gameInfo.getAd_type())) {
            if ("0".equals(gameInfo.getReceive_state())) {
                ToastUtils.show(gameInfo.getMsg_txt());
            } else if (!TextUtils.isEmpty(gameInfo.getJump_url())) {
                ActivityLauncher.openUrl(gameInfo.getJump_url());
            }
        } else if (!TextUtils.isEmpty(gameInfo.getAdlink())) {
            Intent intent = new Intent(getContext(), XWGameWebActivity.class);
            intent.putExtra("title", gameInfo.getAdname());
            intent.putExtra("url", gameInfo.getAdlink());
            startActivity(intent);
        } else {
            ActivityLauncher.openUrl(gameInfo.getJump_url());
        }
    }
}
