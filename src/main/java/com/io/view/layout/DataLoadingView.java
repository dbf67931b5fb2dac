/*
 * Switches one container between a loading layout and a status layout that shows a message, an
 * icon and an optional function button. Each show method makes the whole view visible and hides
 * the other inner layout. stopLoading, hideError and reset only hide inner layouts and leave the
 * container visible, while hide also hides the container. Tapping the status area calls the
 * refresh listener and the button calls the function listener, and either listener may be absent.
 */
package com.io.view.layout;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;

/**
 * Page state view: a loading indicator, or an empty / error message with an icon that retries
 * when tapped, laid over or in place of a list.
 */
public class DataLoadingView extends FrameLayout {
    private View loadingLayout;
    private View statusLayout;
    private ImageView statusIcon;
    private TextView statusText;
    private TextView functionButton;
    /**
     * Default messages from string resources, used by the showEmpty and showError overloads that
     * take no text; the setters change what later calls show.
     */
    private String emptyText;
    private String errorText;
    private OnRefreshListener refreshListener;
    /**
     * Its presence also decides whether the empty state shows the function button.
     */
    private OnFunctionListener functionListener;

    public DataLoadingView(Context context) {
        this(context, null);
    }

    public DataLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_data_loading, this, true);
        loadingLayout = findViewById(R.id.data_loading_layout);
        statusLayout = findViewById(R.id.data_status_layout);
        statusIcon = findViewById(R.id.data_status_icon);
        statusText = findViewById(R.id.data_status_text);
        functionButton = findViewById(R.id.data_status_function);
        emptyText = context.getString(R.string.data_status_empty);
        errorText = context.getString(R.string.data_status_error);
        statusLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
        functionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (functionListener != null) {
                    functionListener.onFunctionClick(v);
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnFuctionListener(OnFunctionListener listener) {
        this.functionListener = listener;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        statusLayout.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
    }

    public void stopLoading() {
        // Hides only the loading layout; the container stays visible until hide or a show method
        // changes it.
        loadingLayout.setVisibility(GONE);
    }

    public void showEmpty() {
        showEmpty(emptyText, R.drawable.ic_data_status_empty);
    }

    public void showEmpty(String msg) {
        showEmpty(msg, R.drawable.ic_data_status_empty);
    }

    public void showEmpty(String msg, @DrawableRes int icon) {
        // The button is visible only for the empty state, and only if a function listener is set
        // at the moment of this call.
        showStatus(msg, icon, functionListener != null);
    }

    public void setEmptyText(String text) {
        this.emptyText = text;
    }

    public void showError() {
        showError(errorText, R.drawable.ic_data_status_error);
    }

    public void showError(String msg) {
        showError(msg, R.drawable.ic_data_status_error);
    }

    public void showError(String msg, @DrawableRes int icon) {
        // The error and permission states never show the function button.
        showStatus(msg, icon, false);
    }

    public void setErrorText(String text) {
        this.errorText = text;
    }

    public void showPermissionTip(CharSequence tip) {
        showStatus(tip, R.drawable.ic_data_status_error, false);
    }

    /**
     * Every status variant ends here; the message is a CharSequence, so styled text from
     * showPermissionTip keeps its spans.
     */
    private void showStatus(CharSequence msg, @DrawableRes int icon, boolean withFunction) {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        statusLayout.setVisibility(VISIBLE);
        statusIcon.setImageResource(icon);
        statusText.setText(msg);
        functionButton.setVisibility(withFunction ? VISIBLE : GONE);
    }

    public void hideError() {
        statusLayout.setVisibility(GONE);
    }

    public void reset() {
        loadingLayout.setVisibility(GONE);
        statusLayout.setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        reset();
        setVisibility(GONE);
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before the view has layout params, new MATCH_PARENT-width params are created; otherwise
        // only the height of the existing params changes, keeping their type.
        if (params == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            params.height = height;
            setLayoutParams(params);
        }
    }

    /**
     * Clears both listeners so the view no longer calls into its host; the container's visibility
     * stays as it was.
     */
    public void destroy() {
        reset();
        refreshListener = null;
        functionListener = null;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnFunctionListener {
        void onFunctionClick(View view);
    }
}
