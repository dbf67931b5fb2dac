/*
 * Hosts a full-screen web game in a WebView and lets the page ask for a reward video through a
 * JavaScript bridge. onCreate makes the status bar transparent, inflates the layout, configures
 * the WebView in initWebView and then loads the game address. Page script calls setJsContent on
 * the bridge object, which starts a cached reward-video request on the UI thread. When that
 * request delivers its result, evaluateJs calls back into the page. A back press closes the
 * activity only if it comes within two seconds of the previous one, and analytics sessions follow
 * onPause and onResume.
 */
package com.io.splash.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import ad.control.RewardVideoManager;

import com.adjust.prosperous.approximation.R;
import com.io.ad.bean.AdConfig;
import com.umeng.analytics.MobclickAgent;

import rx.functions.Action1;

public class FullGameActivity extends AppCompatActivity {
    /**
     * Time in milliseconds of the last back press. 0 means no press yet, and onCreate sets it so
     * that the first press always shows the hint.
     */
    public long lastBackPressTime;
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        // Needs the layout from setContentView in onCreate, which runs before this method; without
        // it findViewById returns null.
        webView = findViewById(R.id.web_view);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);// 关键点
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);// 禁止缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 适应内容大小
        webSettings.setUserAgentString(webSettings.getUserAgentString());

        // 相关API开启
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // 设置数据库缓存路径
        String cacheDirPath = getDir("database", Context.MODE_PRIVATE).getPath();
        // 配置定位数据库路径
        webSettings.setGeolocationDatabasePath(cacheDirPath);
        webSettings.setDatabasePath(cacheDirPath);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Cookies are accepted for the page and, on API 21 and up, also for third-party frames.
        // There flush writes the cookie state out; older releases use CookieSyncManager.sync
        // instead, because flush only exists from API 21.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                super.onReceivedSslError(view, handler, error);
            }
        };
        webView.setWebViewClient(webViewClient);

        JsBridge jsBridge = new JsBridge();
        // Exposes the bridge to page script under the global name injectedObject; the page must
        // call injectedObject.setJsContent with exactly that name.
        webView.addJavascriptInterface(jsBridge, "injectedObject");
    }

    /**
     * 判断是否显示退出游戏提示
     *
     * @param message 退出游戏提示内容
     * @return 真表示两秒内再次按下、应退出，假表示已弹出提示
     */
    public final boolean showExitHint(String message) {
        long currentTime = System.currentTimeMillis();
        // Shows the hint when no press is recorded or the last press is over 2000 ms old. Example:
        // a press 1000 ms after the hint returns true and the activity finishes; a press 2500 ms
        // after the hint shows the hint again instead.
        if (0 == lastBackPressTime | currentTime - lastBackPressTime > 2000) {
            lastBackPressTime = currentTime;
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            return false;
        }
        // The time is stored even when returning true, so timing always runs from the latest
        // press.
        lastBackPressTime = currentTime;
        return true;
    }

    public class JsBridge{
        @JavascriptInterface
        public void setJsContent(String cmd, String data) {
            // Only this action string does anything; any other cmd value returns without
            // effect.
            if ("show_reward_video".equals(cmd)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RewardVideoManager.getInstance().requestWithCached("游戏", "2", "0",
                                null).subscribe(new Action1<AdConfig>() {
                            @Override
                            public void call(AdConfig adConfig) {
                                // Resumes the game by calling the page function continue_game()
                                // once the reward-video request passes an AdConfig to the
                                // callback.
                                evaluateJs("continue_game()");
                            }
                        });
                    }
                });
            }
        }
    }

    public final void evaluateJs(final String js) {
        if (webView == null) {
            return;
        }
        // A WebView must be used on the thread that created it, the main thread here. Calls from
        // other threads are posted to it, and on the main thread the script runs at once.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The javascript: scheme runs the string as script in the current page instead
                    // of navigating away.
                    webView.loadUrl("javascript:" + js);
                }
            });
        } else {
            webView.loadUrl("javascript:" + js);
        }
    }

    @Override
    public void onBackPressed() {
        if (showExitHint("再按一次退出游戏")) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        lastBackPressTime = 0;
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On API 21 and up the translucent flags are cleared and the layout extends under the
            // status bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to
            // take effect, which gives a see-through status bar over the game.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_full_game);
        // Order matters: the layout must exist before initWebView looks up the view, and the
        // settings, client and bridge must be set before the first load.
        initWebView();
        webView.loadUrl(getGameUrl());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event of a back press is routed here; held-key repeats with a
        // count above zero go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so the analytics library can track this screen's sessions.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public final String getGameUrl() {
        return "https://games.example/game/";
    }
}
