/*
 * Drives the settings screen, reached from the main screen's "我的" tab, under Robolectric. It
 * covers binding an Alipay account, clearing the cache, starting WeChat binding, and binding and
 * then changing a phone number with SMS codes. Each test starts a fresh main screen through
 * openSettings and taps rows by view id. It lets queued work run with AppHost.run, then checks the
 * UserHost profile, the UserManager singleton and the latest toast. The phone test reads the codes
 * the backend state has issued, so each get-code tap and its run must come before smsCode is read.
 */
package com.io.user.ui;

import android.widget.EditText;

import com.adjust.prosperous.approximation.R;
import com.io.index.ui.MainActivity;
import com.io.user.UserHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.user.manager.UserManager;
import app.net.http.WxLoginManager;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * UserHost.next returns the activity started from main. It is asserted non-null so that a
     * failed navigation stops here rather than as a null pointer in the caller.
     */
    private static SettingActivity openSettings() throws Exception {
        MainActivity main = UserHost.startFresh();
        AppHost.click(main.tabItem, "我的");
        AppHost.click(main, "设置");
        SettingActivity settings = UserHost.next(main, SettingActivity.class);
        assertNotNull(settings);
        return settings;
    }

    private static String newPhone() {
        // Builds an 11-digit number from "139" and eight zero-padded digits. Math.random() times
        // 100,000,000, cast to long, lies in 0..99,999,999; for example 0.00123 gives 123000,
        // formatted as "00123000", so the result is "13900123000".
        return "139" + String.format("%08d", (long) (Math.random() * 100_000_000L));
    }

    /**
     * The view with this id must be an EditText, or the cast throws ClassCastException.
     */
    private static void fill(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void settingsBindAlipayClearTheCacheAndHandWeChatBindingToItsSdk() throws Exception {
        SettingActivity settings = openSettings();
        String texts = AppHost.texts(settings);
        // A fresh user has nothing bound, so the page shows "未绑定". The joined texts serve as the
        // failure message.
        assertTrue(texts, texts.contains("未绑定"));

        settings.findViewById(R.id.mine_alipay_itemLy).performClick();
        BindAlipayActivity alipay = UserHost.next(settings, BindAlipayActivity.class);
        assertNotNull(alipay);
        fill(alipay, R.id.et_account, "user@example.com");
        fill(alipay, R.id.et_name, "张三");
        alipay.findViewById(R.id.btn_submit).performClick();
        // Two seconds let the bind request return. After that, both the server profile and
        // UserManager report status "1", and the bind page has finished itself.
        AppHost.run(2_000);
        assertEquals("1", UserHost.profile("bind_alipay"));
        assertEquals("1", UserManager.getInstance().getAlipayStatus());
        assertTrue(alipay.isFinishing());

        // Clearing needs no request, so the toast is checked without running the queue.
        settings.findViewById(R.id.mine_clear_itemLy).performClick();
        assertEquals("清理成功", UserHost.toast());

        // The WeChat row creates the SDK API in WxLoginManager. The WeChat app is not installed
        // here, so the toast "请先安装微信" follows.
        settings.findViewById(R.id.mine_wx_itemLy).performClick();
        AppHost.run(500);
        assertNotNull(WxLoginManager.getInstance().getApi());
        assertEquals("请先安装微信", UserHost.toast());
    }

    @Test
    public void aPhoneIsBoundOnlyWithItsCodeAndChangedOnlyAfterTheOldOneIsConfirmed() throws Exception {
        SettingActivity settings = openSettings();
        String phone = newPhone();

        settings.findViewById(R.id.mine_phone_itemLy).performClick();
        BindPhoneActivity bind = UserHost.next(settings, BindPhoneActivity.class);
        assertNotNull(bind);
        fill(bind, R.id.et_phone, phone);
        bind.findViewById(R.id.btn_get_code).performClick();
        AppHost.run(1_500);
        String code = AppHost.backend().state().smsCode(phone);
        assertNotNull(code);
        // Enters a code that always differs from the issued one: "1111" if the real code is
        // "0000", otherwise "0000". The server must reject it and leave phone as "".
        fill(bind, R.id.et_code, code.equals("0000") ? "1111" : "0000");
        bind.findViewById(R.id.btn_submit).performClick();
        AppHost.run(1_500);
        assertEquals("验证码错误", UserHost.toast());
        assertEquals("", UserHost.profile("phone"));

        fill(bind, R.id.et_code, code);
        bind.findViewById(R.id.btn_submit).performClick();
        AppHost.run(2_000);
        assertEquals(phone, UserHost.profile("phone"));
        assertEquals(phone, UserManager.getInstance().getPhone());

        // A bound phone is changed through a code sent to it first.
        String newer = newPhone();
        // With a phone now bound, the same row opens ModifyPhoneConfirmActivity instead of
        // BindPhoneActivity.
        settings.findViewById(R.id.mine_phone_itemLy).performClick();
        ModifyPhoneConfirmActivity confirm = UserHost.next(settings, ModifyPhoneConfirmActivity.class);
        assertNotNull(confirm);
        confirm.findViewById(R.id.btn_get_code).performClick();
        AppHost.run(1_500);
        // The confirmation uses the code sent to the old number. Only after it is accepted does a
        // BindPhoneActivity open for the new number.
        fill(confirm, R.id.et_code, AppHost.backend().state().smsCode(phone));
        confirm.findViewById(R.id.btn_submit).performClick();
        AppHost.run(1_500);
        BindPhoneActivity change = UserHost.next(confirm, BindPhoneActivity.class);
        assertNotNull(change);
        fill(change, R.id.et_phone, newer);
        change.findViewById(R.id.btn_get_code).performClick();
        AppHost.run(1_500);
        fill(change, R.id.et_code, AppHost.backend().state().smsCode(newer));
        change.findViewById(R.id.btn_submit).performClick();
        AppHost.run(2_000);
        assertEquals(newer, UserHost.profile("phone"));
    }
}
