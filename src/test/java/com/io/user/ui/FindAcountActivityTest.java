/*
 * Drives FindAcountActivity from a fresh install. A phone bound to an account, with the code the
 * backend sent, shows a confirm dialog naming the account. The dialog's start button switches the
 * app's session to that account and closes the screen. A wrong code or an unbound phone shows a
 * toast and leaves both the user id and the screen unchanged. sendCode must run before submit,
 * since submit only fills the fields and clicks.
 */
package com.io.user.ui;

import android.app.Dialog;
import android.widget.EditText;

import com.adjust.prosperous.approximation.R;
import com.io.index.ui.MainActivity;
import com.io.user.UserHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.user.manager.UserManager;
import app.route.ActivityLauncher;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FindAcountActivityTest {

    private static FindAcountActivity open(MainActivity main) throws Exception {
        ActivityLauncher.startActivity(FindAcountActivity.class.getName());
        // next returns null if a screen of another type is reached within 10 s, and assertNotNull
        // turns that into a clear failure.
        FindAcountActivity find = UserHost.next(main, FindAcountActivity.class);
        assertNotNull(find);
        return find;
    }

    private static void submit(FindAcountActivity find, String phone, String code) {
        ((EditText) find.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) find.findViewById(R.id.et_code)).setText(code);
        find.findViewById(R.id.btn_submit).performClick();
        AppHost.run(2_000);
    }

    private static String sendCode(FindAcountActivity find, String phone) throws Exception {
        ((EditText) find.findViewById(R.id.et_phone)).setText(phone);
        find.findViewById(R.id.btn_get_code).performClick();
        AppHost.run(1_500);
        // Reads the code the backend recorded for that phone, so the tests submit the real code.
        return AppHost.backend().state().smsCode(phone);
    }

    @Test
    public void findingAnAccountByPhoneShowsItAndSwitchesToIt() throws Exception {
        MainActivity main = UserHost.startFresh();
        FindAcountActivity find = open(main);

        submit(find, "13800000001", sendCode(find, "13800000001"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        String shown = String.valueOf(((android.widget.TextView) confirm.findViewById(R.id.find_acount_tips_desc)).getText());
        assertTrue(shown, shown.contains("小橙"));
        confirm.findViewById(R.id.btn_start).performClick();
        AppHost.run(3_000);

        assertEquals("小橙", UserManager.getInstance().getNickname());
        assertEquals("小橙", UserHost.profile("nickname"));
        assertTrue(find.isFinishing());
    }

    @Test
    public void aWrongCodeOrAnUnboundPhoneFindsNothing() throws Exception {
        MainActivity main = UserHost.startFresh();
        String me = UserManager.getInstance().getUserId();
        FindAcountActivity find = open(main);

        String code = sendCode(find, "13800000002");
        // Always differs from the real code: "1111" when the code is "0000", otherwise "0000".
        submit(find, "13800000002", code.equals("0000") ? "1111" : "0000");
        assertEquals("验证码错误", UserHost.toast());

        String unbound = "13700000009";
        // The unbound number gets its real code, so only the missing binding can cause the toast.
        submit(find, unbound, sendCode(find, unbound));
        assertEquals("该手机号没有绑定账号", UserHost.toast());
        // The failed lookups must not change the session: the user id stays the fresh install's.
        assertEquals(me, UserManager.getInstance().getUserId());
        assertTrue(!find.isFinishing());
    }
}
