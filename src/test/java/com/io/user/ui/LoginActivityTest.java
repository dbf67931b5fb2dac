/*
 * Covers LoginActivity from a fresh install. A phone with its right code switches the session to
 * that phone's account. A stale token makes the 我的 tab lead to the login page, a wrong code is
 * refused, and the WeChat button sets up the API and toasts that WeChat must be installed. logIn
 * requests a code, waits 1.5 s, reads the code the backend recorded, and submits it or a differing
 * one.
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static void logIn(LoginActivity login, String phone, boolean rightCode) throws Exception {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_get_code).performClick();
        AppHost.run(1_500);
        String code = AppHost.backend().state().smsCode(phone);
        ((EditText) login.findViewById(R.id.et_code)).setText(rightCode ? code : (code.equals("0000") ? "1111" : "0000"));
        login.findViewById(R.id.btn_login).performClick();
        AppHost.run(3_000);
    }

    @Test
    public void loggingInWithAPhoneAndItsCodeOpensThatPhonesAccount() throws Exception {
        MainActivity main = UserHost.startFresh();
        LoginActivity login = UserHost.open(main, "lezhuan://jump?type=29", LoginActivity.class);

        logIn(login, "13800000002", true);

        assertEquals("登录成功", UserHost.toast());
        assertTrue(login.isFinishing());
        assertEquals("阿杰", UserManager.getInstance().getNickname());
        assertEquals("13800000002", UserHost.profile("phone"));
    }

    @Test
    public void aWrongCodeIsRefusedAStaleSessionAsksForLoginAndWeChatGoesToItsSdk() throws Exception {
        MainActivity main = UserHost.startFresh();
        String before = UserManager.getInstance().getUserId();

        // The server no longer knows the session: the next request brings up the login page.
        UserManager.getInstance().userInfo.setUsertoken("stale-token");
        AppHost.click(main.tabItem, "我的");
        LoginActivity login = UserHost.next(main, LoginActivity.class);
        assertNotNull(login);

        logIn(login, "13800000001", false);
        assertEquals("验证码错误", UserHost.toast());
        // 13800000001 belongs to 小橙, as the later right-code login shows, so the refused code must
        // not have switched to that account.
        assertNotEquals("小橙", UserManager.getInstance().getNickname());

        login.findViewById(R.id.btn_wx_login).performClick();
        AppHost.run(500);
        assertNotNull(WxLoginManager.getInstance().getApi());
        assertEquals("请先安装微信", UserHost.toast());

        // After the wrong code and the WeChat attempt, the same login screen must still accept the
        // right code. The user id must then differ from the fresh install's.
        logIn(login, "13800000001", true);
        assertEquals("小橙", UserManager.getInstance().getNickname());
        assertNotEquals(before, UserManager.getInstance().getUserId());
        assertEquals("小橙", UserHost.profile("nickname"));
    }
}
