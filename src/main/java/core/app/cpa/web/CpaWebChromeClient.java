/*
 * Forwards the page title and load progress to the CpaView, and serves the page's file inputs with
 * an image picker. onShowFileChooser starts the picker and keeps the page's callback. The host
 * activity must pass its results to onActivityResult, which answers the page and drops the
 * callback.
 */
package core.app.cpa.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Passes the page title and progress to the screen, and lets the page's file inputs pick images
 * (screenshots) from the gallery.
 */
public class CpaWebChromeClient extends WebChromeClient {
    /**
     * The request code that onActivityResult matches; results with any other code are ignored.
     */
    public static final int REQUEST_FILE_CHOOSER = 1001;

    public final CpaView view;
    public ValueCallback<Uri[]> filePathCallback;

    public CpaWebChromeClient(CpaView view) {
        this.view = view;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        view.setWebTitle(title);
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        // Loading is marked as ended once progress reaches 100, even if onPageFinished comes
        // later.
        if (newProgress >= 100) {
            view.stopLoading();
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // A chooser that is still open is answered with null first, so the page is not left
        // waiting on it.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        // A picker needs an Activity to start for a result; without one, the page gets null at
        // once.
        if (!(view.getContext() instanceof Activity)) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        try {
            ((Activity) view.getContext()).startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_FILE_CHOOSER);
            return true;
        } catch (ActivityNotFoundException e) {
            filePathCallback = null;
            return false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        Uri[] result = null;
        // Only a single picked item is returned. A cancel, or a result with no data, gives null,
        // which the page takes as no file chosen.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            result = new Uri[]{data.getData()};
        }
        filePathCallback.onReceiveValue(result);
        filePathCallback = null;
    }
}
