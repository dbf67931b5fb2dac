/*
 * Hosts a CpaWebView for a task page. initViews builds the view and its clients, and initData
 * reads url and title from the intent and loads the page. http and https links stay in the view,
 * app routes go to ActivityLauncher, and any other scheme or download goes to an outside app. Back
 * steps through the web history before it closes the page.
 */
package com.io.cpa.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.cpa.view.CpaWebView;
import com.io.view.widget.CustomTitleView;
import com.io.webview.ui.WebViewActivity;

import app.route.ActivityLauncher;
import app.util.ToastUtils;

/**
 * CPA任务的外部H5页面(路由 type=33，参数 url、title)
 */
public class CpaWebActivity extends BaseActivity {
    public CpaWebView webView;
    public CustomTitleView titleView;
    public ProgressBar progressBar;
    public String title;

    /**
     * Delegates to WebViewActivity.loadUrl with this class as the target, passing the url and the
     * title.
     */
    public static void loadUrl(Context context, String url, String title) {
        WebViewActivity.loadUrl(context, CpaWebActivity.class, url, title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpa_web);
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }
        });
        progressBar = findViewById(R.id.web_progress);
        // The web view is built in code and inserted at index 0, so it is drawn beneath any other
        // children of the container.
        webView = new CpaWebView(this);
        ((FrameLayout) findViewById(R.id.web_container)).addView(webView, 0,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for null, http and https lets the web view load those itself.
                // Every other scheme is handled here, and returning true stops the web view from
                // loading it: isAppRoute decides between the in-app router and openExternal.
                if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                if (ActivityLauncher.isAppRoute(url)) {
                    ActivityLauncher.openUrl(url);
                } else {
                    openExternal(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress bar appears when each page starts and hides when it finishes;
                // onProgressChanged fills it in between.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // title is assigned in initData before loadUrl, so it is already set when a page
                // title arrives; an intent title always wins over the page's title.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
                    titleView.setTitle(pageTitle);
                }
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Downloads are not handled inside the web view; the download address is handed to
                // another app through openExternal.
                openExternal(url);
            }
        });
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // With a missing or empty url, the page shows a toast, finishes and returns, so loadUrl is
        // never called without an address.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show("链接地址错误");
            finish();
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setTitle(title);
        }
        webView.loadUrl(url);
    }

    public void openExternal(String url) {
        try {
            // A RuntimeException, such as ActivityNotFoundException when no app can handle the
            // address, is printed and swallowed, so the page stays open.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web history; the activity closes only when there is no earlier
        // page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The view is removed from its parent before destroy, and the field is then set to
            // null, so the null check in onBackPressed skips a destroyed view.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
