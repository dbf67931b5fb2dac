package core.app.js.bridge;

import android.webkit.JavascriptInterface;

/**
 * The object task pages reach as window.injectedObject: each call names a command and its data,
 * and is handed to the screen.
 */
public class JsBridge {
    public JsCallback callback;

    public interface JsCallback {
        void setJsContent(String cmd, String data);
    }

    public void setCallback(JsCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void postMessage(String cmd, String data) {
        if (callback != null && cmd != null) {
            callback.setJsContent(cmd, data);
        }
    }
}
