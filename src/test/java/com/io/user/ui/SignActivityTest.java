/*
 * Exercises the daily sign-in page: a claim pays only after the sign video task is complete and
 * WeChat is bound, and it pays only once a day. Helpers set up server state by calling
 * UserHost.server endpoints directly (WeChat binding and the extra game), open the page from the
 * "我的" tab, and watch the reward video. The tests then tap the claim button and check the success
 * page, the toasts and the profile fields "money" and "is_done_checkin". Server state persists
 * within a test, so the order is binding, game, opening, video, then claim.
 */
package com.io.user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.ad.ui.VideoRewardActivity;
import com.io.index.ui.MainActivity;
import com.io.user.UserHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import app.core.user.manager.UserManager;
import app.net.http.WxLoginManager;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    /** WeChat bound as its app would leave it: that app can't run here, so the stand-in is told directly. */
    private static void bindWeChat() throws Exception {
        // auth_info is the Base64 of a UTF-8 JSON object whose openid is "o-" plus the user id, so
        // each user gets its own openid. For example, user id 42 gives "o-42".
        String auth = Base64.getEncoder().encodeToString(
                ("{\"openid\":\"o-" + UserManager.getInstance().getUserId() + "\",\"nickname\":\"微信用户\"}").getBytes(StandardCharsets.UTF_8));
        UserHost.server("user/bind_weixinpay_nonephone", "auth_info", auth);
    }

    /** The extra task's game, played through (the CPA area's own job). */
    private static void playTheExtraGame() throws Exception {
        // Receiving and then completing ad id 100002 with the answer "开始" marks the extra game as
        // done. That adds its 0.20 to the day's sign-in pay.
        UserHost.server("user/receive", "adid", "100002");
        UserHost.server("user/complete", "adid", "100002", "answer", "开始");
    }

    private static SignActivity openSignPage(MainActivity main) throws Exception {
        AppHost.click(main.tabItem, "我的");
        AppHost.click(main, "每日签到");
        SignActivity sign = UserHost.next(main, SignActivity.class);
        assertNotNull(sign);
        // 1.5 seconds let the page load its sign-in detail before the caller reads texts or taps.
        AppHost.run(1_500);
        return sign;
    }

    private static void watchTheSignVideo(SignActivity sign) throws Exception {
        AppHost.click(sign.taskFragment.getView(), "去完成");
        Activity video = UserHost.next(sign, VideoRewardActivity.class);
        assertNotNull(video);
        // Eight seconds let the reward video run to its end. The server's check-in detail must
        // then report data.body_task.complete_state as "1".
        AppHost.run(8_000);
        String task = UserHost.server("user/daily_check_in_detail_4_0").getAsJsonObject("data")
                .getAsJsonObject("body_task").get("complete_state").getAsString();
        assertEquals("1", task);
    }

    @Test
    public void signingInAfterTheVideoPaysTheDayAndShowsTheSuccessPage() throws Exception {
        MainActivity main = UserHost.startFresh();
        bindWeChat();
        playTheExtraGame();
        double before = Double.parseDouble(UserHost.profile("money"));
        SignActivity sign = openSignPage(main);
        // Before the video, the page prompts the user to watch one to finish the task.
        assertTrue(AppHost.texts(sign), AppHost.texts(sign).contains("看一个视频完成签到任务"));

        watchTheSignVideo(sign);
        sign.findViewById(R.id.current_sign_btn).performClick();
        AppHost.run(2_000);

        SignSuccessActivity success = UserHost.next(sign, SignSuccessActivity.class);
        // If no success page opens, the latest toast becomes the failure message and shows why.
        assertNotNull(UserHost.toast(), success);
        String texts = AppHost.texts(success);
        // Day one pays 0.30 and the extra game 0.20.
        assertTrue(texts, texts.contains("签到成功") && texts.contains("¥0.50"));
        assertEquals("1", UserHost.profile("is_done_checkin"));
        // The balance grows by exactly 0.30 + 0.20 = 0.50. The 0.001 tolerance absorbs double
        // rounding of the parsed strings.
        assertEquals(before + 0.50, Double.parseDouble(UserHost.profile("money")), 0.001);
        // The red packet is the day's pay; the cash balance is the whole balance after it.
        assertEquals("¥0.50", ((TextView) success.findViewById(R.id.sign_success_wx_text)).getText().toString());
        // The cash label must equal "¥" followed by the profile's money string exactly as the
        // server returns it.
        assertEquals("¥" + UserHost.profile("money"), ((TextView) success.findViewById(R.id.sign_success_money_text)).getText().toString());
    }

    @Test
    public void claimsWaitForTheTaskAndWeChatAndPayOnlyOnceADay() throws Exception {
        MainActivity main = UserHost.startFresh();
        playTheExtraGame();
        SignActivity sign = openSignPage(main);

        // Claiming before the video is refused with a toast, and no check-in is recorded.
        sign.findViewById(R.id.current_sign_btn).performClick();
        AppHost.run(500);
        assertEquals("请先完成签到任务", UserHost.toast());
        assertEquals("0", UserHost.profile("is_done_checkin"));

        // With the task done but WeChat not bound, the claim asks to bind and binding goes to the WeChat SDK.
        watchTheSignVideo(sign);
        sign.findViewById(R.id.current_sign_btn).performClick();
        AppHost.run(500);
        // dialogWith returns the showing dialog that contains bind_wx_text. If it is null, the
        // assertion fails with the latest toast as its message.
        Dialog bindDialog = UserHost.dialogWith(R.id.bind_wx_text);
        assertNotNull(UserHost.toast(), bindDialog);
        bindDialog.findViewById(R.id.btn_submit).performClick();
        AppHost.run(500);
        // Binding hands off to the WeChat SDK, which fails here for lack of the app, so the
        // check-in stays "0".
        assertNotNull(WxLoginManager.getInstance().getApi());
        assertEquals("请先安装微信", UserHost.toast());
        assertEquals("0", UserHost.profile("is_done_checkin"));

        // Two pages loaded before claiming: the second claim is refused and nothing more is paid.
        bindWeChat();
        // Both pages load before either one claims, so the second still offers the claim button.
        // Its claim must be refused by the server, and the money read after the first claim must
        // not change.
        SignActivity first = openSignPage(main);
        SignActivity second = openSignPage(main);
        first.findViewById(R.id.current_sign_btn).performClick();
        AppHost.run(2_000);
        double paid = Double.parseDouble(UserHost.profile("money"));
        second.findViewById(R.id.current_sign_btn).performClick();
        AppHost.run(2_000);
        assertEquals("今天已经签到过了", UserHost.toast());
        assertEquals(paid, Double.parseDouble(UserHost.profile("money")), 0.001);
    }
}
