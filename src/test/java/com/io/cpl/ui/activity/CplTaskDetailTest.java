/*
 * Plays out claims on the CPL detail page: a reached tier paid through the page, tiers refused
 * before they are reached or once claimed, and a recharge tier that first asks for WeChat binding.
 * The page is driven by taps while the game side is played by installGame, which adds a package to
 * Robolectric's package manager, and gameReport, which calls the test backend as the game's
 * provider would. The second test also calls CplTaskPresenter itself through AnswerCatcher, so the
 * server's answer to a claim is read as a string.
 */
package com.io.cpl.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.cpa.bean.CPAResult;
import com.io.cpl.bean.CplReceiveInfo;
import com.io.cpl.bean.CplWeekInfo;
import com.io.user.UserHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.core.user.manager.UserManager;
import app.cpl.contract.CplTaskCallback;
import app.cpl.dialog.CplFinishTaskDialog;
import app.cpl.presenter.CplTaskPresenter;
import app.route.ActivityLauncher;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CplTaskDetailTest {

    /**
     * The recharge tab's hint bobs for ever on its own 10 ms animation frames; frames are drawn as the test's clock
     * moves, as on a phone, instead of each vsync moving the clock 15 ms so that the next frame is always due.
     */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void aReachedTierIsClaimedFromTheDetailPage() throws Exception {
        Activity main = UserHost.startFresh();
        ActivityLauncher.openUri("lezhuan://jump?type=39&content={\"cpl_id\":\"300001\"}");
        CplTaskDetailActivity detail = (CplTaskDetailActivity) AppHost.follow(main, CplTaskDetailActivity.class, 10_000);

        List<String> texts = AppHost.visibleTexts(detail.getWindow().getDecorView());
        // These texts come from the server's task data for 300001 and must be on screen before
        // anything is claimed.
        assertTrue(texts.toString(), texts.contains("传奇冒险") && texts.contains("任务奖励") && texts.contains("冲榜奖励")
                && texts.contains("充值再得2.00元"));

        detail.findViewById(R.id.btn_download).performClick();
        AppHost.run(1500);
        installGame("com.example.chuanqi");
        gameReport("300001", "level=12");
        detail.update();
        AppHost.run(1500);

        // The balance is read before the claim so the dialog's amount is checked against the
        // actual change rather than a fixed number.
        BigDecimal before = new BigDecimal(UserHost.profile("money"));
        AppHost.click(detail, "领取");

        texts = AppHost.visibleTexts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("已领取"));
        // The dialog shows what the claim paid (the 1.00 tier and the new user's 0.50 card), once.
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(done), done instanceof CplFinishTaskDialog);
        // The expected text comes from BigDecimal.subtract, so a balance going from 0.00 to 1.50
        // gives "+1.50元", keeping the scale of the profile's strings.
        assertEquals("+" + new BigDecimal(UserHost.profile("money")).subtract(before) + "元",
                ((TextView) done.findViewById(R.id.view_tv_money)).getText().toString());
    }

    @Test
    public void tiersPayOnlyWhenReachedAndOnceAndRechargeAsksForWeChat() throws Exception {
        Activity main = AppHost.startApp();
        ActivityLauncher.openUri("lezhuan://jump?type=39&content={\"cpl_id\":\"300002\"}");
        CplTaskDetailActivity detail = (CplTaskDetailActivity) AppHost.follow(main, CplTaskDetailActivity.class, 10_000);
        detail.findViewById(R.id.btn_download).performClick();
        AppHost.run(1500);
        installGame("com.example.xianxia");

        // A one-element array lets AnswerCatcher hand the latest answer back to the test; each
        // callback that writes overwrites it.
        final String[] answer = new String[1];
        CplTaskPresenter claims = new CplTaskPresenter();
        claims.attachView(new AnswerCatcher(answer));
        // This claim is made before any game report for 300002, so the server refuses it with the
        // not-yet-done message.
        claims.requestReceiveReward("300002", "3", "50", "normal", "0.50", 0, false);
        AppHost.run(1500);
        assertEquals("请先根据任务要求完成任务", answer[0]);

        gameReport("300002", "level=12&recharge=6");
        detail.update();
        AppHost.run(1500);
        // The page claims first; the presenter's repeat claim for 300002 must then come back as
        // already paid.
        AppHost.click(detail, "领取");
        claims.requestReceiveReward("300002", "1", "10", "normal", "0.50", 0, false);
        AppHost.run(1500);
        assertEquals("奖励已领取", answer[0]);

        // The recharge tier's button opens a dialog asking for a WeChat account first.
        AppHost.click(detail, "绑定微信领取");
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.visibleTexts(bind.getWindow().getDecorView()).contains("请先绑定您的微信提现账号"));
    }

    /** Another caller of the claim, keeping what the server answers. */
    static class AnswerCatcher implements CplTaskCallback {
        /**
         * Shared with the test; only showError and onReceiveSuccess write to it, and the other
         * callbacks do nothing.
         */
        final String[] answer;

        AnswerCatcher(String[] answer) {
            this.answer = answer;
        }

        @Override
        public void showError(int code, String message) {
            answer[0] = message;
        }

        @Override
        public void onReceiveSuccess(CplReceiveInfo info, int position, boolean fromDetail) {
            answer[0] = "paid";
        }

        @Override
        public void showLoadingView() {
        }

        @Override
        public void onWeekInfo(CplWeekInfo info) {
        }

        @Override
        public void onCpaInfo(CPAResult result, int position) {
        }

        @Override
        public void complete() {
        }

        @Override
        public void showErrorView() {
        }
    }

    /**
     * Only packageName is filled in, and the package goes into the application's shadow package
     * manager, where the app's own lookups see it.
     */
    static void installGame(String game) {
        PackageInfo info = new PackageInfo();
        info.packageName = game;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** What the game's provider reports to the server about the player. */
    static void gameReport(String cplId, String query) throws IOException {
        // The query is appended as given, so callers pass pairs such as level=12&recharge=6; the
        // user id is that of the logged-in user.
        URL url = new URL(AppHost.backend().baseUrl() + "/cpl/game_report?cpl_id=" + cplId + "&userid="
                + UserManager.getInstance().getUserId() + "&" + query);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            // The body is read fully as UTF-8 and must contain "code":1, otherwise the report
            // fails the test here.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":1"));
        }
        connection.disconnect();
    }
}
