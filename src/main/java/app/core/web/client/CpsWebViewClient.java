/*
 * Decides per link whether the WebView loads it or the system opens it.
 */
package app.core.web.client;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * H5游戏页：http(s) 在页面内打开，其它协议交给系统
 */
public class CpsWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Null and http(s) URLs return false, so the WebView loads them itself.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        // Any other scheme, such as tel:, goes to the system as ACTION_VIEW. If no app can open
        // it, the exception is logged, and returning true still stops the WebView from loading it.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
