/*
 * Provides a FrameLayout overlay with three controls: a help button that opens a course dialog, a
 * bonus button that opens activeUrl, and a follow button that toggles the follow state through
 * LikePresenter. The help button slides sideways: animateShow and animateHide pick start and end X
 * positions from the screen width and the widths measured after the first layout, and animateTo
 * moves the view. checkLikeStatus must be called first, because it sets taskId; until then, follow
 * taps do nothing. LikePresenter is created on first use and reports back through the
 * CplViewCallback methods, which update followed and redraw the button. A single progress dialog
 * is shown while a follow request runs and dismissed on success, on error, or on detach.
 */
package com.io.cpl.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AppContext;
import app.core.common.callback.CplViewCallback;
import app.core.common.presenter.LikePresenter;
import app.core.cpl.callback.CplActionCallback;
import app.cpl.dialog.CplCourseDialog;
import app.route.ActivityLauncher;
import app.util.AppUtils;
import app.util.ToastUtils;
import app.dialog4.ProgressDialog;

import com.adjust.prosperous.approximation.R;
import com.io.util.ScreenUtils;
import com.io.webview.ui.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 任务关注悬浮窗
 */

public class AdTaskLikeWindow extends FrameLayout implements CplViewCallback {

    // 帮助按钮
    public View helpView;

    // 辅助文字宽度
    public int helpTextWidth;

    // 辅助按钮的宽度
    public int btnWidth;

    /**
     * Read once at construction. It is the reference edge for every slide position.
     */
    public int screenWidth;

    /**
     * isShowing and isHiding work as a pair. Each animate method clears the other flag and does
     * nothing if its own flag is already set, so repeated calls in the same direction do not
     * restart the slide.
     */
    public boolean isShowing;

    public boolean isHiding;

    public String activeUrl;

    public String courseUrl;

    public String taskId;

    /**
     * Local copy of the follow state. It is set from the queried status and flipped after each
     * successful toggle.
     */
    public boolean followed = false;

    public LikePresenter likePresenter;

    public ProgressDialog loadingDialog;

    /**
     * Receives startDownload when the user acts on a step in the course dialog.
     */
    public CplActionCallback cplPresenter;

    public AdTaskLikeWindow(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdTaskLikeWindow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(context, R.layout.window_cpa_like_menu, this);
        View.OnClickListener listener = new ViewOnClickListener();
        helpView = findViewById(R.id.view_help);
        helpView.setOnClickListener(listener);
        findViewById(R.id.btn_fuli).setOnClickListener(listener);
        findViewById(R.id.view_like).setOnClickListener(listener);
        screenWidth = ScreenUtils.getScreenWidth();
        // Each listener removes itself after its first call, so the widths are captured once.
        // setExpanded does nothing while btnWidth is still 0.
        helpView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                btnWidth = helpView.getMeasuredWidth();
                helpView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        findViewById(R.id.view_tv_help).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                helpTextWidth = findViewById(R.id.view_tv_help).getMeasuredWidth();
                findViewById(R.id.view_tv_help).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setExpanded(boolean expand) {
        if (btnWidth > 0) {
            if (expand) {
                animateShow();
            } else {
                animateHide();
            }
        }
    }

    /**
     * Falls back to 42dp when the help text width has not been measured, then adds 3dp. For
     * example, with a text width of 120px and a density of 2, this returns 120 + 6 = 126px.
     */
    private int getMarginRight() {
        if (helpTextWidth == 0) {
            helpTextWidth = ScreenUtils.dp2px(42);
        }
        return helpTextWidth + ScreenUtils.dp2px(3);
    }

    public int getBtnWidth() {
        return btnWidth;
    }

    /**
     * Always starts from screenWidth - btnWidth and slides right by getMarginRight(). For example,
     * with a 1080px screen, a 200px button and a 126px margin, X moves from 880 to 1006 over 150
     * ms.
     */
    public final void animateShow() {
        isHiding = false;
        if (isShowing) {
            return;
        }
        isShowing = true;
        animateTo(screenWidth - getBtnWidth(), screenWidth - getBtnWidth() + getMarginRight(), 150);
    }

    public final void animateHide() {
        isShowing = false;
        if (isHiding) {
            return;
        }
        isHiding = true;
        if (helpView == null) {
            return;
        }
        int[] location = new int[2];
        helpView.getLocationInWindow(location);
        // Slides back from wherever the button currently sits, including partway through a show
        // animation; nothing moves when it is already at the hidden position.
        if (location[0] != screenWidth - getBtnWidth()) {
            animateTo(location[0], screenWidth - getBtnWidth(), 150);
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    public final void animateTo(int start, int end, long duration) {
        // The position is not read back from this property. The update listener below applies each
        // animated value with setX, moving linearly from start to end.
        ObjectAnimator numberAnim = ObjectAnimator.ofInt(this, "number", new int[] { start, end });
        numberAnim.setDuration(duration);
        numberAnim.setInterpolator(new LinearInterpolator());
        numberAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                int currentPosition = (int) animation.getAnimatedValue();
                if (helpView != null) {
                    helpView.setX(currentPosition);
                }
            }
        });
        numberAnim.start();
    }

    class ViewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.view_help:
                showHelpDialog();
                break;
            case R.id.btn_fuli:
                // App routes are opened in-app by ActivityLauncher; any other URL opens in the web
                // view under a fixed title. An empty URL does nothing.
                if (!TextUtils.isEmpty(activeUrl)) {
                    if (ActivityLauncher.isAppRoute(activeUrl)) {
                        ActivityLauncher.open(activeUrl);
                    } else {
                        WebViewActivity.loadUrl(getContext(), activeUrl, "额外福利");
                    }
                }
                break;
            case R.id.view_like:
                // Logs an analytics event, then asks the presenter to toggle, passing the current
                // followed value. The outcome arrives in onLikeSuccess or onLikeError.
                if (!TextUtils.isEmpty(taskId)) {
                    MobclickAgent.onEvent(AppContext.getApplication(), "cpl_like_click");
                    if (likePresenter == null) {
                        likePresenter = new LikePresenter();
                        likePresenter.attachView(AdTaskLikeWindow.this);
                    }
                    likePresenter.toggleLike(taskId, "3", followed);
                }
                break;
            }
        }
    }

    public final void showHelpDialog() {
        // Any throwable from building or showing the dialog is caught and printed, so a tap never
        // crashes the view.
        try {
            CplCourseDialog dialog = CplCourseDialog.create(AppUtils.findAppCompatActivity(getContext()));
            dialog.showSteps(courseUrl);
            dialog.setListener(new CplCourseDialog.CourseStepListener() {
                @Override
                public void onStepAction() {
                    if (cplPresenter != null) {
                        cplPresenter.startDownload();
                    }
                }
            });
            dialog.show();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setCplPresenter(CplActionCallback cplPresenter) {
        this.cplPresenter = cplPresenter;
    }

    public void setCplCourse(String courseUrl) {
        // An empty course URL removes the help button with GONE, while setCplActive uses
        // INVISIBLE, so the bonus button keeps its space.
        findViewById(R.id.view_help).setVisibility(TextUtils.isEmpty(courseUrl) ? View.GONE : View.VISIBLE);
        this.courseUrl = courseUrl;
    }

    public void setCplActive(String url) {
        findViewById(R.id.btn_fuli).setVisibility(TextUtils.isEmpty(url) ? View.INVISIBLE : View.VISIBLE);
        this.activeUrl = url;
    }

    public void checkLikeStatus(String taskId) {
        // Storing taskId here is what enables follow taps. The answer arrives in onLikeStatus.
        this.taskId = taskId;
        if (likePresenter == null) {
            likePresenter = new LikePresenter();
            likePresenter.attachView(AdTaskLikeWindow.this);
        }
        likePresenter.queryLikeStatus(taskId, "3");
    }

    @Override
    public void onLikeSuccess() {
        dismissLoading();
        // 关注操作成功，切换关注状态
        followed = !followed;
        updateLikeView();
    }

    @Override
    public void onLikeStatus(String status) {
        // Only the status "1" counts as followed; any other value, including null, means not
        // followed.
        followed = "1".equals(status);
        updateLikeView();
    }

    public final void updateLikeView() {
        View bt = findViewById(R.id.view_like);
        // The follow button becomes visible on the first status or toggle result and stays visible
        // afterwards.
        if (bt.getVisibility() != View.VISIBLE) {
            bt.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.view_title)).setText(followed ? "已关注" : "关注");
        ImageView icon = findViewById(R.id.view_icon);
        // Resource 0 clears the image when followed, and the icon is also hidden.
        icon.setImageResource(followed ? 0 : R.drawable.ic_tbwfu_add_kml_follow);
        icon.setVisibility(followed ? View.GONE : View.VISIBLE);
        bt.setBackgroundResource(followed ? R.drawable.ic_rige_follow_rlea_true : R.drawable.ic_fypss_follow_bmqn_noimal);
    }

    @Override
    public void onLikeStatusFailed() {

    }

    @Override
    public void onLikeLoading(boolean cancel) {
        // cancel selects which message is shown while the request runs.
        showLoading(cancel ? "取消关注中" : "关注中...");
    }

    public void showLoading(String title) {
        // Skipped when no activity is found or it is finishing. Otherwise one dialog is reused and
        // its message replaced.
        Activity activity = AppUtils.findAppCompatActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return;
        }

        try {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(activity);
            }
            loadingDialog.setMessage(title);
            loadingDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void dismissLoading() {
        try {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            // Clearing the field makes the next showLoading create a new dialog.
            loadingDialog = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void complete() {

    }

    @Override
    public void onLikeError(int errorType, String error) {
        dismissLoading();
        ToastUtils.show(error);
    }

    @Override
    public void onDetachedFromWindow() {
        // Dismissing before detaching keeps the dialog from outliving this view.
        dismissLoading();
        super.onDetachedFromWindow();
    }

}
