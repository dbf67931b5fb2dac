/*
 * Tests the withdraw page and holds the helpers that the other withdraw tests import statically.
 * The helpers reach the backend user record by reflection: user() reads State's private users map
 * at the current UserManager user id, get and set read and write one field of that record, and
 * earn calls State's private pay method. Amounts are longs in cents and are shown through yuan.
 * The tests open the page from the "我的" tab's balance area and check account binding, the balance
 * limit, the newcomer intercept and SMS verification for a large amount. user() is looked up on
 * every call, so the helpers work only once a user is signed in.
 */
package com.io.withdraw.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.adjust.prosperous.approximation.R;
import com.io.index.ui.MainActivity;
import com.io.user.ui.BindAlipayActivity;
import com.io.user.UserHost;
import com.io.user.ui.BindPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import app.core.user.manager.UserManager;
import backend.State;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalActivityTest {

    /**
     * Returns the visible texts of the window. Callers use list contains, so a string matches only
     * a whole view text.
     */
    static List<String> texts(Activity activity) {
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }

    /** The signed-in user's record in the backend stand-in. */
    static Object user() throws Exception {
        // Reads the private "users" map by reflection, so renaming that field breaks every helper.
        // The map is keyed by the signed-in user id, and an unknown id gives null.
        Field users = State.class.getDeclaredField("users");
        users.setAccessible(true);
        return ((Map<?, ?>) users.get(AppHost.backend().state())).get(UserManager.getInstance().getUserId());
    }

    static Object get(String field) throws Exception {
        // Each get and set calls user() again and resolves the field on the record's runtime
        // class. get returns boxed values, which callers cast to Long or String.
        Field f = user().getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(user());
    }

    static void set(String field, Object value) throws Exception {
        Field f = user().getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(user(), value);
    }

    /** Books an earning (cents) to the user's balance as the stand-in does for its rewards. */
    static void earn(long cents, String title) throws Exception {
        Object user = user();
        // pay is looked up by its exact parameter types (user, long, long, String). The cents go
        // in the first long and 0 in the second.
        Method pay = State.class.getDeclaredMethod("pay", user.getClass(), long.class, long.class, String.class);
        pay.setAccessible(true);
        pay.invoke(AppHost.backend().state(), user, cents, 0L, title);
    }

    static String yuan(long cents) {
        // Splits cents into yuan and two-digit fen. For example, 110 gives "1.10" and 5 gives
        // "0.05".
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    static WithdrawalActivity openWithdrawal(MainActivity main) throws Exception {
        AppHost.click(main, "我的");
        // The balance area on the "我的" tab opens the withdraw page. follow waits up to 30 seconds
        // for it.
        main.findViewById(R.id.mine_amount_layout).performClick();
        return (WithdrawalActivity) AppHost.follow(main, WithdrawalActivity.class, 30_000);
    }

    /** Opens the withdraw page and from it the screen that its link showing link leads to. */
    static <T extends Activity> T openFromWithdrawal(MainActivity main, String link, Class<T> target) throws Exception {
        WithdrawalActivity page = openWithdrawal(main);
        AppHost.click(page, link);
        // target.cast throws ClassCastException if the followed activity is of another class.
        return target.cast(AppHost.follow(page, target, 30_000));
    }

    /** Withdraws 1 yuan to an Alipay account from the withdraw page (balance and account set up first). */
    static void withdrawOneYuan(WithdrawalActivity page) {
        AppHost.click(page, "¥1.00");
        AppHost.click(page, "立即提现");
        // One second lets the withdraw request or any redirect it triggers run.
        AppHost.run(1000);
    }

    static void giveAlipay() throws Exception {
        // Binds only when the account is empty, so an account that already exists is kept.
        if (((String) get("alipay")).isEmpty()) {
            set("alipay", "pay@example.com");
            set("alipayName", "张三");
        }
    }

    /** Exchange coupons earned, and a WeChat account bound (the WeChat app can't run here). */
    static void giveCouponsAndWeChat(long cents) throws Exception {
        set("coupon", (Long) get("coupon") + cents);
        // The coupons are added to the existing count. The openid "wx-" plus the user id is set
        // only if none exists.
        if (((String) get("wxOpenid")).isEmpty()) {
            set("wxOpenid", "wx-" + UserManager.getInstance().getUserId());
        }
    }

    @Test
    public void mineBalanceOpensTheWithdrawPageWithBalanceWaysAndAmounts() throws Exception {
        MainActivity main = AppHost.startApp();
        earn(20, "试玩奖励");
        WithdrawalActivity page = openWithdrawal(main);

        List<String> texts = texts(page);
        // The balance is shown as yuan of the record's money, for example 20 cents as "0.20".
        assertTrue(texts.toString(), texts.contains(yuan((Long) get("money"))));
        assertTrue(texts.toString(), texts.contains("支付宝") && texts.contains("微信") && texts.contains("¥1.00"));
        AppHost.click(page, "提现记录");
        // The record tab makes record_layout visible.
        assertTrue(page.findViewById(R.id.record_layout).isShown());
    }

    @Test
    public void withdrawalAsksForAnAccountRefusesAboveTheBalanceAndWithinItLowersTheBalanceAndIsRecorded() throws Exception {
        MainActivity main = AppHost.startApp();
        set("money", 50L);
        set("alipay", "");
        // Starts at 50 cents with no Alipay account.
        WithdrawalActivity page = openWithdrawal(main);

        // Without an account, the withdrawal first opens BindAlipayActivity.
        withdrawOneYuan(page);
        BindAlipayActivity bind = (BindAlipayActivity) AppHost.follow(page, BindAlipayActivity.class, 30_000);
        ((EditText) bind.findViewById(R.id.et_account)).setText("pay@example.com");
        ((EditText) bind.findViewById(R.id.et_name)).setText("张三");
        bind.findViewById(R.id.btn_submit).performClick();
        AppHost.run(2000);
        assertTrue(bind.isFinishing());
        // Back on the page, the newly bound account is listed.
        AppHost.back(page);
        assertTrue(texts(page).toString(), texts(page).contains("pay@example.com"));

        withdrawOneYuan(page);
        // 100 cents exceeds 50, so the request is refused and money stays at 50.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(50L, get("money"));

        // 50 + 60 = 110 cents, shown as "1.10". Withdrawing 100 leaves 10.
        earn(60, "试玩奖励");
        main.findViewById(R.id.mine_amount_layout).performClick();
        // A fresh withdraw page is opened from main so that it loads the new balance.
        page = (WithdrawalActivity) AppHost.follow(main, WithdrawalActivity.class, 30_000);
        assertTrue(texts(page).contains("1.10"));
        withdrawOneYuan(page);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(10L, get("money"));
        List<String> texts = texts(page);
        // The new record row shows the amount and the account it was paid to.
        assertTrue(texts.toString(), texts.contains("¥1.00") && texts.contains("支付宝 pay@example.com"));
    }

    @Test
    public void theFirstNewcomerWithdrawalShowsTheTrialTaskToDoFirst() throws Exception {
        MainActivity main = UserHost.startFresh();
        giveAlipay();
        set("money", 30L);
        WithdrawalActivity page = openWithdrawal(main);
        // Withdraws all 30 cents. A fresh user's first withdrawal is intercepted by a dialog with
        // task_layout, and no money is taken.
        AppHost.click(page, "¥0.30");
        AppHost.click(page, "立即提现");
        AppHost.run(1000);

        Dialog intercept = UserHost.dialogWith(R.id.task_layout);
        assertTrue(String.valueOf(intercept), intercept != null && intercept.findViewById(R.id.task_layout).isShown());
        assertTrue(AppHost.visibleTexts(intercept.getWindow().getDecorView()).contains("完成试玩任务"));
        assertEquals(30L, get("money"));
    }

    @Test
    public void aLargeAmountNeedsABoundPhoneAndTheSmsCodeSentToIt() throws Exception {
        MainActivity main = AppHost.startApp();
        giveAlipay();
        set("phone", "");
        set("money", 1000L);
        // The phone number comes from the user id, "139" plus eight zero-padded digits; for
        // example, id 42 gives "13900000042". The user id must be numeric.
        String phone = "139" + String.format("%08d", Long.parseLong(UserManager.getInstance().getUserId()));
        WithdrawalActivity page = openWithdrawal(main);
        // ¥10.00 is the whole 1000 cents. With no phone bound, the bind page opens first.
        AppHost.click(page, "¥10.00");
        AppHost.click(page, "立即提现");

        BindPhoneActivity bind = (BindPhoneActivity) AppHost.follow(page, BindPhoneActivity.class, 30_000);
        ((EditText) bind.findViewById(R.id.et_phone)).setText(phone);
        bind.findViewById(R.id.btn_get_code).performClick();
        AppHost.run(1500);
        ((EditText) bind.findViewById(R.id.et_code)).setText(AppHost.backend().state().smsCode(phone));
        bind.findViewById(R.id.btn_submit).performClick();
        AppHost.run(2000);
        // A successful bind finishes the page, which returns the test to the withdraw page.
        assertTrue(bind.isFinishing());
        AppHost.back(page);

        // With the phone bound, the withdrawal now opens the verify dialog.
        AppHost.click(page, "立即提现");
        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.verify_code)).setText("000000");
        // A wrong code is refused with a toast, and the balance stays at 1000.
        verify.findViewById(R.id.verify_submit).performClick();
        AppHost.run(1500);
        assertTrue(ShadowToast.showedToast("验证码错误"));
        assertEquals(1000L, get("money"));

        // The latest dialog is taken again before the second attempt.
        verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.verify_code)).setText(AppHost.backend().state().smsCode(phone));
        verify.findViewById(R.id.verify_submit).performClick();
        AppHost.run(1500);
        assertTrue(ShadowToast.showedToast("提现申请已提交"));
        // The correct SMS code lets the withdrawal through, taking all 1000 cents.
        assertEquals(0L, get("money"));
    }
}
