/*
 * Exercises the task screen for app-install CPA tasks against the test backend and Robolectric's
 * package-manager and usage-stats shadows. Each test opens a route 30 link. The installedTask
 * helper also closes the step guide, installs the task's package through the shadow package
 * manager, broadcasts PACKAGE_ADDED and waits until the button offers to start. The play helper
 * adds a usage record from which the screen measures foreground time. Progress is read from the
 * server's cpaState string, a status before the colon and the reported step codes after it, and
 * from cpaPayments.
 */
package com.io.cpa.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.adjust.prosperous.approximation.R;

import com.io.cpa.CpaHost;
import com.io.index.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Arrays;
import java.util.List;

import app.core.common.settings.SettingsManager;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CpaRuntimeActivityTest {
    private static final String TASK = "lezhuan://jump?type=30&content={\"cpa_id\":\"100009\",\"task_id\":\"5009\",\"cpa_type\":\"expire\"}";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.backend();
    }

    @Test
    public void takesTheTaskDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        AppHost.startApp();
        Application app = RuntimeEnvironment.getApplication();
        // Makes the package manager answer that the app may request package installs, so the
        // install step is not held back by that permission.
        Shadows.shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);

        CpaRuntimeActivity task = (CpaRuntimeActivity) CpaHost.openRoute(TASK, CpaRuntimeActivity.class);
        // The step guide comes first; closing it takes the task on the server.
        CpaHost.closeStepGuide("100009");
        assertEquals("received:", AppHost.backend().state().cpaState("100009"));

        AppHost.click(task, "下载安装");
        // "received:1" has 10 characters, so a longer state means at least a second code, e.g.
        // "received:1,2" at 12; the wait ends only when both reports are in and the button offers
        // to install.
        CpaHost.waitFor(() -> "立即安装".equals(task.downloadButton.getText().toString())
                && CpaHost.server().cpaState("100009").length() > "received:1".length(), 10_000);

        assertEquals("立即安装", task.downloadButton.getText().toString());
        // The start and the finished download are reported (the two reports may arrive in either order).
        assertTrue(AppHost.backend().state().cpaState("100009").matches("received:(1,2|2,1)"));
        // A null prefix takes the next started intent of any class, here the installer's view
        // intent.
        Intent install = CpaHost.nextStarted(null);
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data URI comes from the app's file provider, whose authority is the package name
        // plus ".provider", not from a file path.
        assertEquals("content://" + app.getPackageName() + ".provider", install.getData().getScheme() + "://" + install.getData().getAuthority());

        // The system installs the package and says so; the task screen reports it.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.nongchang2";
        Shadows.shadowOf(app.getPackageManager()).installPackage(installed);
        // Installing in the shadow sends no broadcast by itself; the explicit PACKAGE_ADDED
        // broadcast is what tells the app about the install.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.nongchang2")));
        // Code 4 is appended when the screen reports the install, after the earlier download
        // codes.
        CpaHost.waitFor(() -> CpaHost.server().cpaState("100009").endsWith(",4")
                && "开始任务".equals(task.downloadButton.getText().toString()), 10_000);

        assertTrue(AppHost.backend().state().cpaState("100009").endsWith(",4"));
        assertEquals("开始任务", task.downloadButton.getText().toString());
    }

    /** Takes the task, installs its app as the system would, and waits for the task screen to offer the play. */
    private static CpaRuntimeActivity installedTask(String cpaId, String taskId, String packageName) throws Exception {
        AppHost.startApp();
        Application app = RuntimeEnvironment.getApplication();
        CpaRuntimeActivity task = (CpaRuntimeActivity) CpaHost.openRoute("lezhuan://jump?type=30&content={\"cpa_id\":\"" + cpaId
                + "\",\"task_id\":\"" + taskId + "\",\"cpa_type\":\"expire\"}", CpaRuntimeActivity.class);
        CpaHost.closeStepGuide(cpaId);
        // Waiting for the download button means the task screen has taken the task before the
        // package appears, unlike the pre-installed case further down.
        CpaHost.waitFor(() -> "下载安装".equals(task.downloadButton.getText().toString()), 10_000);
        PackageInfo installed = new PackageInfo();
        installed.packageName = packageName;
        Shadows.shadowOf(app.getPackageManager()).installPackage(installed);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        CpaHost.waitFor(() -> "开始任务".equals(task.downloadButton.getText().toString()), 10_000);
        return task;
    }

    @Test
    public void aShortPlayIsRefusedAndAFullOneIsPaidOnce() throws Exception {
        CpaRuntimeActivity task = installedTask("100005", "5005", "com.example.diaoyu");
        Application app = RuntimeEnvironment.getApplication();
        View root = task.getWindow().getDecorView();

        // After 30 s of play the expected tip asks for 30 s more, i.e. a 60 s requirement, so the
        // click is refused on the screen and nothing is paid.
        play(app, "com.example.diaoyu", 30_000);
        AppHost.click(root, "完成任务，领取奖励");
        assertEquals(View.VISIBLE, root.findViewById(R.id.cap_tips_view).getVisibility());
        assertTrue(AppHost.visibleTexts(root).toString(), AppHost.visibleTexts(root).contains("试玩时长不足，还需试玩30秒"));
        assertEquals(0, AppHost.backend().state().cpaPayments("100005"));

        // A further 40 s usage record is added, after which the claim is expected to go through
        // and pay once.
        play(app, "com.example.diaoyu", 40_000);
        AppHost.click(root, "完成任务，领取奖励");
        CpaHost.waitFor(() -> "任务已完成,奖励已发放".equals(task.downloadButton.getText().toString()), 10_000);
        assertTrue(AppHost.backend().state().cpaState("100005").startsWith("completed:"));
        assertEquals(1, AppHost.backend().state().cpaPayments("100005"));
        assertEquals("任务已完成,奖励已发放", task.downloadButton.getText().toString());

        AppHost.click(root, "完成任务，领取奖励");
        assertEquals(1, AppHost.backend().state().cpaPayments("100005"));
    }

    /** Finishing a task with a day plan lists each day's reward: today's first, then the next day's by its weekday. */
    @Test
    public void finishingATwoDayTaskListsEachDaysReward() throws Exception {
        CpaRuntimeActivity task = installedTask("100001", "5001", "com.example.xiaoxiao");

        // A 200 s usage record is enough for the claim to be accepted and the day-plan dialog to
        // open.
        play(RuntimeEnvironment.getApplication(), "com.example.xiaoxiao", 200_000);
        AppHost.click(task.getWindow().getDecorView(), "完成任务，领取奖励");
        CpaHost.waitFor(() -> CpaHost.dialogView() != null && AppHost.visibleTexts(CpaHost.dialogView()).contains("今天奖励"), 10_000);

        // 86_400_000 ms is one day; the expected label for the second day is formatDay of
        // tomorrow's timestamp, passed as a string of milliseconds.
        String nextDay = SettingsManager.getInstance().formatDay(String.valueOf(System.currentTimeMillis() + 86_400_000L));
        List<String> texts = AppHost.visibleTexts(CpaHost.dialogView());
        int today = texts.indexOf("今天奖励");
        // The six texts starting at the today label are read in order: label, amount and day name
        // for today, then the same three for the next day.
        assertEquals(texts.toString(), Arrays.asList("今天奖励", "1", "首日", nextDay + "奖励", "0.5", "次日"), texts.subList(today, today + 6));
        // The day cells are as tall as their texts: both buttons stay on screen under them.
        for (String button : Arrays.asList("关闭", "去赚更多")) {
            assertTrue(button, AppHost.find(CpaHost.dialogView(), button).getGlobalVisibleRect(new Rect()));
        }
        // Empties the shadow's queue of started intents, each call removing one, until it returns
        // null.
        while (CpaHost.nextStarted(null) != null) {
            // Only what the button starts counts.
        }
        AppHost.click(CpaHost.dialogView(), "去赚更多");
        Intent main = CpaHost.nextStarted(MainActivity.class.getName());
        assertEquals("navigation", main.getStringExtra("intent"));
        // The extras are printed on failure, so a missing show_zhuan_dialog value can be seen
        // alongside the rest.
        assertEquals(main.getExtras().toString(), "1", main.getStringExtra("show_zhuan_dialog"));
        assertTrue(task.isFinishing());
    }

    @Test
    public void anAppInstalledBeforeTheTaskIsRefusedForGood() throws Exception {
        AppHost.startApp();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.lianlian";
        // The package is present before the task screen opens, which the screen reports to the
        // server as code 8 with no status.
        Shadows.shadowOf(app.getPackageManager()).installPackage(installed);
        String link = "lezhuan://jump?type=30&content={\"cpa_id\":\"100007\",\"task_id\":\"5007\",\"cpa_type\":\"expire\"}";

        CpaRuntimeActivity task = (CpaRuntimeActivity) CpaHost.openRoute(link, CpaRuntimeActivity.class);
        // endsWith("8") is checked on the raw state; the exact ":8" check below also shows the
        // task was never taken.
        CpaHost.waitFor(() -> CpaHost.server().cpaState("100007").endsWith("8"), 10_000);

        assertEquals("APP已存在,您无法参与此任务", task.downloadButton.getText().toString());
        assertEquals(":8", AppHost.backend().state().cpaState("100007"));
        // Taking the app off does not help: the server keeps the refusal.
        Shadows.shadowOf(app.getPackageManager()).deletePackage("com.example.lianlian");
        CpaRuntimeActivity again = (CpaRuntimeActivity) CpaHost.openRoute(link, CpaRuntimeActivity.class);
        CpaHost.waitFor(() -> "APP已存在,您无法参与此任务".equals(again.downloadButton.getText().toString()), 10_000);
        assertEquals("APP已存在,您无法参与此任务", again.downloadButton.getText().toString());
        assertEquals(0, AppHost.backend().state().cpaPayments("100007"));
    }

    @Test
    public void aWithdrawnTaskSaysSoAndClosesTheScreen() throws Exception {
        AppHost.startApp();
        CpaRuntimeActivity task = (CpaRuntimeActivity) CpaHost.openRoute(
                "lezhuan://jump?type=30&content={\"cpa_id\":\"100006\",\"task_id\":\"5006\",\"cpa_type\":\"expire\"}",
                CpaRuntimeActivity.class);

        // A withdrawn task shows its dialog without any step guide, so the test waits for any
        // dialog rather than calling closeStepGuide.
        CpaHost.waitFor(() -> CpaHost.dialogView() != null, 10_000);
        assertEquals("此CPA任务已下架", task.downloadButton.getText().toString());
        View dialog = CpaHost.dialogView();
        assertTrue(AppHost.visibleTexts(dialog).toString(), AppHost.visibleTexts(dialog).contains("很抱歉，该任务已下架，去看看其他任务吧"));
        dialog.findViewById(R.id.btn_close).performClick();
        AppHost.run(300);
        assertTrue(task.isFinishing());
        // The state is a bare colon, with no status and no reported codes, because closing this
        // dialog does not take the task.
        assertEquals(":", AppHost.backend().state().cpaState("100006"));
    }

    /** The system's usage record: the task's app was in the foreground for millis more today. */
    private static void play(Application app, String packageName, long millis) {
        // The record's window starts 1 s before the played span and ends 500 ms ago; with millis
        // 30_000, for example, first = now - 31_000 and last = now - 500.
        long now = System.currentTimeMillis();
        UsageStats stats = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                .setFirstTimeStamp(now - millis - 1000).setLastTimeStamp(now - 500).setTotalTimeInForeground(millis).build();
        Shadows.shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_BEST, stats);
    }
}
