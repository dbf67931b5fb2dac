/*
 * Shows a web game in an X5 WebView and keeps it running in its own task. Every incoming intent,
 * from onCreate or onNewIntent, goes through loadGame, which reads the url, label, icon, is_cps
 * and title extras, appends fixed query parameters and skips the load when the result equals the
 * URL already playing. The WebView and title bar are built on first use and reused by later
 * intents, while currentUrl and isCps carry state into back handling. Closing only moves the task
 * to the background; onDestroy detaches and tears down the WebView.
 */
package com.io.game.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import app.core.page.contract.WebPageContract;
import app.core.web.client.CpsWebChromeClient;
import app.core.web.client.CpsWebViewClient;
import app.util.ImageLoader;
import app.util.SharedPrefs;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.game.view.GameGuideLayout;
import com.io.game.view.GameMenuWindow;
import com.io.util.ScreenUtils;
import com.io.view.widget.CustomTitleView;
import com.io.webview.ui.WebViewX5;
import com.tencent.smtt.sdk.DownloadListener;

public class CpsHtmlGameActivity extends BaseActivity implements WebPageContract {

    public CustomTitleView titleView;
    public WebViewX5 webView;
    /**
     * Set from the is_cps extra on each new load, falling back to "1"; the value "1" turns on the
     * two-entry back rule in onBackPressed.
     */
    public String isCps = "1";//是否启用cps规则
    /**
     * Holds the URL after appendCpsParams, so it is compared against an equally processed URL.
     */
    public String currentUrl;

    /**
     * Returns null until loadGame has set up the WebView, which the refresh handler checks for.
     */
    public static WebViewX5 getWebView(CpsHtmlGameActivity activity) {
        return activity.webView;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        GameMenuWindow menuWindow = findViewById(R.id.game_menu);
        menuWindow.setMenuItemClickListener(new GameMenuWindow.MenuItemClickListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            // Refresh clears the back history and then reloads the current page.
            @Override
            public void onRefresh() {
                if (getWebView(CpsHtmlGameActivity.this) != null) {
                    getWebView(CpsHtmlGameActivity.this).clearHistory();
                    getWebView(CpsHtmlGameActivity.this).reload();
                }
            }

            @Override
            public void onClose() {
                closeGame();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cps_html_game);
        loadGame(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadGame(intent);
    }

    public final void loadGame(Intent intent) {
        String url = intent.getStringExtra("url");

        // With no URL, a fresh activity finishes, while one already showing a game keeps it and
        // just moves the task back.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show("URL为空");
            if (webView == null) {
                this.finish();
            } else {
                closeGame();
            }
            return;
        }

        url = appendCpsParams(url);

        // A repeated URL returns here before any other extra is read, so that intent's label,
        // title and is_cps are ignored.
        if (!TextUtils.isEmpty(currentUrl) && url.equals(currentUrl)) { //已经在加载游戏
            return;
        }

        currentUrl = url;
        String label = intent.getStringExtra("label");
        final String iconUrl = intent.getStringExtra("icon");
        isCps = intent.getStringExtra("is_cps");
        if (TextUtils.isEmpty(isCps)) {
            isCps = "1";
        }

        setTaskInfo(label, iconUrl);

        // First load only: the clients, download listener and cookie setting are applied once and
        // kept for later games.
        if (webView == null) {
            webView = findViewById(R.id.web_view);
            webView.setWebViewClient(new CpsWebViewClient());
            webView.setWebChromeClient(new CpsWebChromeClient(this));
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            CookieManager.getInstance().setAcceptCookie(true);
        }
        // Clearing history and loading about:blank first puts the blank page just ahead of the
        // game page, the two entries onBackPressed counts.
        webView.clearHistory();
        webView.loadUrl("about:blank");

        String title = intent.getStringExtra("title");
        // A title switches to the title-bar layout: the menu button is hidden and back on the bar
        // sends the task to the background.
        if (!TextUtils.isEmpty(title)) {
            findViewById(R.id.btn_menu).setVisibility(View.GONE);
            if (titleView == null) {
                titleView = findViewById(R.id.title_view);
                titleView.setVisibility(View.VISIBLE);
                titleView.setTitleMode(CustomTitleView.MODE_DARK);
                titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
                    @Override
                    public void onBackClick(View v) {
                        closeGame();
                    }
                });
            }
            titleView.setTitle(title);
        } else {
            // Without a title, a spacer the height of the status bar is shown instead.
            View statusView = findViewById(R.id.view_status);
            statusView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = statusView.getLayoutParams();
            params.height = ScreenUtils.getStatusBarHeight(this);

            // The guide counter lives in multi-process prefs named after the package plus "ttapp";
            // a count of 0 shows the guide.
            SharedPrefs.init(getApplicationContext(), getApplicationContext().getPackageName() + "ttapp", Context.MODE_MULTI_PROCESS);
            int guideCount = SharedPrefs.getInstance().getInt("sp_game_first_start", 0);
            if (guideCount == 0) {
                GameGuideLayout guideLayout = findViewById(R.id.guide_layout);
                guideLayout.setVisibility(View.VISIBLE);
                guideLayout.setMenuTouchListener(new GameGuideLayout.GuideClickListener() {
                    @Override
                    public void onGuideClick() {
                        // Any nonzero count hides the guide on later launches; 10 is the value
                        // written.
                        SharedPrefs.getInstance().putInt("sp_game_first_start", 10);
                        findViewById(R.id.guide_layout).setVisibility(View.GONE);
                    }
                });
            }
        }

        webView.loadUrl(url);
    }

    public final String appendCpsParams(String url) {
        return url + (url.contains("?") ? "&" : "?") + "sdw_sy=1&sdw_dl=1";
    }

    /**
     * Sets the recents-screen label, and the icon once it loads, only for a non-empty label on API
     * 21 or later.
     */
    public final void setTaskInfo(final String label, String iconUrl) {
        if (!TextUtils.isEmpty(label) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (!TextUtils.isEmpty(iconUrl)) {
                // The icon loads asynchronously, so each callback checks isFinishing; a failed
                // load or a null bitmap falls back to the label alone.
                ImageLoader.getInstance().loadBitmap(getApplicationContext(), iconUrl, new ImageLoader.ResultCallback() {
                    @Override
                    public void onLoadFailed(Drawable placeHolderDrawable) {
                        if (!isFinishing()) {
                            CpsHtmlGameActivity.this.setTaskDescription(new ActivityManager.TaskDescription(label));
                        }
                    }

                    @Override
                    public void onLoadSuccess(Bitmap resource) {
                        if (!isFinishing()) {
                            if (resource != null) {
                                CpsHtmlGameActivity.this.setTaskDescription(new ActivityManager.TaskDescription(label, resource));
                            } else {
                                CpsHtmlGameActivity.this.setTaskDescription(new ActivityManager.TaskDescription(label));
                            }
                        }
                    }
                });
            } else {
                CpsHtmlGameActivity.this.setTaskDescription(new ActivityManager.TaskDescription(label));
            }

        }
    }

    /**
     * With nonRoot false, moveTaskToBack only acts when this activity is the root of its task; the
     * activity and its page are kept rather than finished.
     */
    public void closeGame() {
        CpsHtmlGameActivity.super.moveTaskToBack(false);
    }

    @Override
    public void onBackPressed() {
        if (webView != null) {
            // With is_cps "1" and a history of exactly about:blank plus the game page, back leaves
            // the activity instead of stepping to the blank page; otherwise WebView history is
            // used first.
            int size = webView.copyBackForwardList().getSize();

            if ("1".equals(isCps) && 2 == size) {
                super.onBackPressed();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key is routed to onBackPressed; repeats go to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is detached, blanked and stripped of its clients before destroy so they
            // stop getting callbacks.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
        }
    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void startLoading() {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * The title bar exists only after an intent with a title extra, so games loaded without one
     * ignore this.
     */
    @Override
    public void setWebTitle(String title) {
        if (titleView != null) {
            titleView.setTitle(title);
        }
    }
}
