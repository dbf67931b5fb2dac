/*
 * Forwards a web page's load progress and title to a WebPageContract, which is called without null
 * checks.
 */
package app.core.web.client;

import app.core.page.contract.WebPageContract;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 把页面标题与加载进度交给页面
 */
public class CpsWebChromeClient extends WebChromeClient {

    public WebPageContract contract;

    public CpsWebChromeClient(WebPageContract contract) {
        this.contract = contract;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        // Each update below 100 calls startLoading again, so the contract sees it many times
        // during one load; 100 calls stopLoading.
        if (progress >= 100) {
            contract.stopLoading();
        } else {
            contract.startLoading();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        contract.setWebTitle(title);
    }
}
