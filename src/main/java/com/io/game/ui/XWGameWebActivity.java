/*
 * Extends the web page screen so that the display stays on and any download the page starts is
 * handed to another app through an ACTION_VIEW intent.
 */
package com.io.game.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.io.webview.ui.WebViewActivity;
import com.tencent.smtt.sdk.DownloadListener;

/**
 * 试玩游戏网页 (route 3)：extras title, url。游戏内的下载交给浏览器
 */
public class XWGameWebActivity extends WebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Replaces the download handling of the webView, which is set up in super.onCreate and so
        // must run after it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                try {
                    // Opens the download link in whatever app handles it. Nothing is downloaded
                    // here.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // A failure, for example when no app can handle the link, is only printed, so
                    // that download is dropped without notice.
                    e.printStackTrace();
                }
            }
        });
    }
}
