/*
 * Shows an image view, hidden at first, with the small image of the user config's popup window
 * when enabled. A tap opens the popup's jump address. show reads the config again on every call,
 * so the view follows the latest config; setEnable(false) and release switch it off.
 */
package com.io.index.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.route.ActivityLauncher;
import app.update.ConfigManager;
import app.util.ImageLoader;

import com.io.splash.bean.UserConfigBean;

/**
 * 首页悬浮小红包，展示首页弹窗的小图，点击打开弹窗的跳转
 */
public class HongBaoMiniView extends ImageView implements View.OnClickListener {

    public boolean enable = false;
    public UserConfigBean.PopupWindowBean popupBean;

    public HongBaoMiniView(Context context) {
        this(context, null);
    }

    public HongBaoMiniView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setOnClickListener(this);
    }

    /**
     * Disabling hides the view at once; enabling shows nothing until show is called.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
        if (!enable) {
            hide();
        }
    }

    public void show() {
        UserConfigBean configBean = ConfigManager.getInstance().getUserConfig();
        popupBean = configBean == null ? null : configBean.getPopup_window();
        // A missing config, popup or small image keeps the view hidden, as does being disabled.
        if (!enable || popupBean == null || TextUtils.isEmpty(popupBean.getImage_min())) {
            setVisibility(GONE);
            return;
        }
        ImageLoader.getInstance().loadImage(this, popupBean.getImage_min());
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (popupBean != null && !TextUtils.isEmpty(popupBean.getJump_url())) {
            // A need_sign equal to the string "1" is passed as true; any other value, null
            // included, gives false.
            ActivityLauncher.openUrl(popupBean.getJump_url(), "1".equals(popupBean.getNeed_sign()), getContext());
        }
    }

    /**
     * Clears the popup and the click listener; after this, show keeps the view hidden until
     * setEnable(true).
     */
    public void release() {
        enable = false;
        popupBean = null;
        setOnClickListener(null);
    }
}
