/*
 * Shows one web page in a screen with a title bar, a progress bar and a back button. The url,
 * title and not_title extras are read once in onCreate. http and https links load in place, while
 * any other scheme is passed to ActivityLauncher.openUri. The back key and the on-screen back
 * button both step back through the page history first, and close the screen only when there is
 * none. onDestroy detaches and destroys the web view and clears the field, which the back handlers
 * check for null.
 */
package com.io.webview.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.route.ActivityLauncher;

import com.adjust.prosperous.approximation.R;
import com.io.base.TopBaseActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页 (route 2)：extras url, title, not_title ("1" 隐藏标题栏)
 */
public class WebViewActivity extends TopBaseActivity {

    public WebViewX5 webView;
    public TextView titleView;
    public ProgressBar progressBar;
    /**
     * Title from the extra; while it is null or empty, the page's own title is shown instead.
     */
    public String title;

    public static void loadUrl(Context context, String url, String title) {
        loadUrl(context, WebViewActivity.class, url, title);
    }

    /**
     * Opens page, a web page screen, with the url and title extras; in a new task when context is
     * not an activity.
     */
    public static void loadUrl(Context context, Class<? extends Activity> page, String url, String title) {
        Intent intent = new Intent(context, page);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, which Android otherwise rejects.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        titleView = findViewById(R.id.web_title);
        progressBar = findViewById(R.id.web_progress);
        webView = findViewById(R.id.web_view);
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title = getIntent().getStringExtra("title");
        titleView.setText(title);
        if ("1".equals(getIntent().getStringExtra("not_title"))) {
            findViewById(R.id.web_title_bar).setVisibility(View.GONE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Returning false lets the web view load the link itself; returning true marks
                    // the link as handled here.
                    return false;
                }
                ActivityLauncher.openUri(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                // The bar is hidden once loading reaches 100 and shown again for any lower value,
                // such as when the next page starts.
                progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
                    titleView.setText(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url extra, nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while there is page history; otherwise it falls through to
        // the activity's normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
