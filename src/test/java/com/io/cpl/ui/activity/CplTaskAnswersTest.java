/*
 * Three tests open the CPL detail page through the type=39 route and play out the server's less
 * common answers: a ranking reward applied for once, a task that first needs an older install
 * removed, and a flagged device while another account owns the game. Each prepares state through
 * the app's screens, the test backend or Robolectric's package manager, then reads the page, its
 * dialogs and its started intents.
 */
package com.io.cpl.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.user.UserHost;
import com.io.user.ui.FindAcountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.core.user.manager.UserManager;
import app.route.ActivityLauncher;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What the CPL page does with the server's other answers: ranking claims, reinstall tasks, phone and account checks. */
@RunWith(RobolectricTestRunner.class)
public class CplTaskAnswersTest {

    @Test
    public void aRankingRewardIsAppliedForOnlyFromWithinItsRanks() throws Exception {
        CplTaskDetailActivity detail = open(UserHost.startFresh(), "300001");
        // The download tap, installGame and the level report together bring the tier to claimable;
        // update() is called after the report so the page shows the reported level.
        detail.findViewById(R.id.btn_download).performClick();
        AppHost.run(1500);
        CplTaskDetailTest.installGame("com.example.chuanqi");
        CplTaskDetailTest.gameReport("300001", "level=12");
        detail.update();
        AppHost.run(1500);
        AppHost.click(detail, "领取");

        // The first tap applies and shows a dialog with service hours while the row turns to the
        // applied state; the second tap on the same button is refused with the rank toast.
        AppHost.click(detail, "领取奖励");
        assertTrue(AppHost.visibleTexts(decor(ShadowDialog.getLatestDialog())).contains("工作日 9:00-18:00"));
        assertTrue(AppHost.visibleTexts(decor(detail)).contains("已申请"));

        AppHost.click(detail, "领取奖励");
        assertEquals("您的排名未达到冲榜第2-10名的要求", UserHost.toast());
    }

    @Test
    public void anOldCopyIsUninstalledBeforeTheTaskAndOnlyOnce() throws Exception {
        Activity main = UserHost.startFresh();
        CplTaskDetailTest.installGame("com.example.sanguo");
        CplTaskDetailActivity detail = open(main, "300003");
        View tips = detail.findViewById(R.id.ll_uninstall_tips);
        List<String> texts = AppHost.visibleTexts(decor(detail));
        assertTrue(texts.toString(), texts.contains("检测到手机上已有旧版三国霸业，请先卸载")
                && texts.contains("点击卸载老版本，重新安装领取奖励"));

        // Two taps with 1.5 s run between them; the delete intent for the old package is expected
        // only after both.
        detail.findViewById(R.id.btn_download).performClick();
        AppHost.run(1500);
        detail.findViewById(R.id.btn_download).performClick();
        AppHost.run(500);
        assertTrue(startedIntents().contains(Intent.ACTION_DELETE + " package:com.example.sanguo"));

        // The package is removed from Robolectric's package manager and the removal broadcast sent
        // by hand, since neither happens on its own in the test.
        Shadows.shadowOf(detail.getPackageManager()).deletePackage("com.example.sanguo");
        detail.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.sanguo")));
        AppHost.run(1500);
        assertEquals(View.GONE, tips.getVisibility());
        // Installing the same package again and refreshing must leave the tips hidden, so the
        // uninstall step is asked for once only.
        CplTaskDetailTest.installGame("com.example.sanguo");
        detail.update();
        AppHost.run(1500);
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void aFlaggedPhoneIsToldAndAnotherAccountsGameOffersItsWays() throws Exception {
        Activity main = UserHost.startFresh();
        // The first account's id is kept because the bind dialog later must name it as the owner
        // of the game.
        String first = UserManager.getInstance().getUserId();
        open(main, "300002").findViewById(R.id.btn_download).performClick();
        AppHost.run(1500);

        ActivityLauncher.startActivity(FindAcountActivity.class.getName());
        FindAcountActivity find = UserHost.next(main, FindAcountActivity.class);
        ((EditText) find.findViewById(R.id.et_phone)).setText("13800000001");
        find.findViewById(R.id.btn_get_code).performClick();
        // After the code request has run, the code is read from the test backend's state instead
        // of an SMS, so the login finishes without a phone.
        AppHost.run(1500);
        ((EditText) find.findViewById(R.id.et_code)).setText(AppHost.backend().state().smsCode("13800000001"));
        find.findViewById(R.id.btn_submit).performClick();
        AppHost.run(2000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_start).performClick();
        AppHost.run(3000);
        // Flagging the current device id in the server config makes the next open of 300002 show
        // the device error.
        AppHost.backend().state().setConfig("cpl_flagged_devices", "[\"" + UserManager.getInstance().getDeviceId() + "\"]");
        // The result is thrown away; the call only empties the started-activity queue so the later
        // check sees just the intents from the dialog buttons.
        startedIntents();
        open(find, "300002");

        assertTrue(AppHost.visibleTexts(decor(UserHost.dialogWith(R.id.ic_cpl_error))).contains("当前设备无法参与此任务"));
        Dialog bind = UserHost.dialogWith(R.id.tv_account);
        String account = ((TextView) bind.findViewById(R.id.tv_account)).getText().toString();
        assertTrue(account, account.contains("【ID】" + first));
        bind.findViewById(R.id.btn_kefu).performClick();
        bind.findViewById(R.id.btn_changed).performClick();
        String started = startedIntents().toString();
        assertTrue(started, started.contains("type=7") && started.contains("is_cpl=1"));
        bind.findViewById(R.id.btn_give_up).performClick();
        AppHost.run(500);
        assertFalse(bind.isShowing() || UserManager.getInstance().isLogin());
    }

    private static CplTaskDetailActivity open(Activity from, String cplId) throws Exception {
        ActivityLauncher.openUri("lezhuan://jump?type=39&content={\"cpl_id\":\"" + cplId + "\"}");
        return (CplTaskDetailActivity) AppHost.follow(from, CplTaskDetailActivity.class, 10_000);
    }

    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static View decor(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** The activities asked for since the last call, each as its action and data, then its extras. */
    private static List<String> startedIntents() {
        List<String> started = new ArrayList<>();
        // The loop drains the queue, so a second call returns only newer intents; each intent adds
        // two entries, and a missing action or data shows as null.
        for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(next.getAction() + " " + next.getDataString());
            started.add(String.valueOf(next.getExtras()));
        }
        return started;
    }
}
