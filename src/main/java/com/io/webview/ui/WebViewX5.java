/*
 * Web view that turns on common page settings as soon as it is built: JavaScript, DOM storage, a
 * wide viewport shown zoomed out to fit, and scripts that may open windows on their own.
 */
package com.io.webview.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * X5内核的WebView，开启页面常用设置
 */
public class WebViewX5 extends WebView {

    public WebViewX5(Context context) {
        this(context, null);
    }

    public WebViewX5(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }
}
