/*
 * Decides where task page links go and tells the CpaView when loading starts and ends. http and
 * https links stay in the web view, app routes go to ActivityLauncher, and other schemes open
 * through the system.
 */
package core.app.cpa.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.route.ActivityLauncher;

/**
 * Keeps web links inside the task page, routes the app's own links and hands other schemes
 * (markets, other apps) to the system.
 */
public class CpaWebViewClient extends WebViewClient {
    public final CpaView view;

    public CpaWebViewClient(CpaView view) {
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning false lets the web view load the link itself; a null url is handled the same
        // way.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        if (ActivityLauncher.isAppRoute(url)) {
            ActivityLauncher.openUrl(url);
            return true;
        }
        // Any failure to open another scheme, such as having no app for it, is only logged. True
        // is still returned, so the web view never tries to load that link itself.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        view.startLoading();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        view.stopLoading();
        // Sets the title on finish as well as from onReceivedTitle, so the screen shows the
        // finished page's title.
        view.setWebTitle(webView.getTitle());
    }
}
