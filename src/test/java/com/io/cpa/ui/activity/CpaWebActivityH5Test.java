/*
 * Opens the answer-confirm CPA task through its route with a page URL from the test backend,
 * checks the URL the web view loaded, then drives the page's JavaScript bridge the way the H5 page
 * would. Each postMessage is checked right after it is sent, and closeWebview goes last because it
 * finishes the activity.
 */
package com.io.cpa.ui.activity;

import android.net.Uri;
import android.webkit.WebView;

import com.io.cpa.CpaHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import core.app.js.bridge.JsBridge;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CpaWebActivityH5Test {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.backend();
    }

    @Test
    public void theTaskPageTalksToTheScreenThroughItsBridge() throws Exception {
        AppHost.startApp();
        String page = AppHost.backend().baseUrl() + "/static/h5/task.html";
        // The JSON content goes through Uri.encode because it carries quotes, braces and a full
        // URL of its own inside the route's query.
        CpaScreenshotActivity task = (CpaScreenshotActivity) CpaHost.openRoute("lezhuan://jump?type=30&content="
                + Uri.encode("{\"cpa_id\":\"100003\",\"task_id\":\"5003\",\"cpa_type\":\"answer_confirm\",\"url\":\"" + page + "\"}"),
                CpaScreenshotActivity.class);
        // The loaded URL is read only after taskTitle is set and 500 ms more have run, so the web
        // view has had its load call.
        CpaHost.waitFor(() -> task.taskTitle != null, 10_000);
        AppHost.run(500);
        WebView web = task.webView;
        Uri loaded = Uri.parse(Shadows.shadowOf(web).getLastLoadedUrl());
        // Clearing the query compares only the base page, since the screen appends its own
        // parameters such as cpa_id and login_token, which are checked next.
        assertEquals(page, loaded.buildUpon().clearQuery().build().toString());
        assertEquals("100003", loaded.getQueryParameter("cpa_id"));
        assertTrue(loaded.getQueryParameter("login_token").length() > 0);

        // The bridge is fetched under the name the screen registered it with, and postMessage on
        // it runs the same handling a page script would.
        JsBridge bridge = (JsBridge) Shadows.shadowOf(web).getJavascriptInterface("injectedObject");
        bridge.postMessage("pkg_install_status", "");
        assertEquals("javascript:apk_install_status(0)", Shadows.shadowOf(web).getLastLoadedUrl());
        bridge.postMessage("toast", "请先完成任务");
        assertEquals("请先完成任务", ShadowToast.getTextOfLatestToast());
        bridge.postMessage("submit_success", "截图已提交");
        CpaHost.waitFor(() -> AppHost.find(CpaHost.dialogView(), "截图已提交") != null, 5_000);
        assertTrue(AppHost.visibleTexts(CpaHost.dialogView()).toString(), AppHost.visibleTexts(CpaHost.dialogView()).contains("截图已提交"));
        bridge.postMessage("closeWebview", "");
        assertTrue(task.isFinishing());
    }
}
