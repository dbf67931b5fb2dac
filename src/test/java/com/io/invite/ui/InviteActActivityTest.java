/*
 * Exercises the invite page opened by route 17 against the backend state reached through
 * AppHost.backend(). It covers invitation counts and rewards, binding an inviter code, sharing to
 * WeChat and saving the poster, the storage permission, the mentor reward and the service dialog.
 * Before each test, newUser drops the current phone's account from that state by reflection, so
 * the app signs up a new user. The static helpers here are reused by the invite-record and message
 * tests.
 */
package com.io.invite.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.google.gson.JsonObject;
import com.io.index.ui.MainActivity;
import com.io.permissions.PermissionActivity;
import com.io.user.UserHost;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.api.AppStorage;
import app.permission.PermissionChecker;

import app.core.user.manager.UserManager;
import app.route.ActivityLauncher;
import app.share.WeChatShare;
import backend.State;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InviteActActivityTest {

    @Before
    public void freshProcess() throws Exception {
        newUser();
    }

    /**
     * The stand-in outlives each test: the phone forgets the account it signed up with, so the app
     * signs up a new user (friends' phones, named "...friend...", keep theirs).
     */
    public static void newUser() throws Exception {
        // byDevice maps a device key to the account it signed up with, and byToken maps login
        // tokens to those accounts; both private fields are read by reflection.
        Field devices = State.class.getDeclaredField("byDevice");
        devices.setAccessible(true);
        Map<?, ?> byDevice = (Map<?, ?>) devices.get(AppHost.backend().state());
        Set<Object> phones = new HashSet<>();
        // The && short-circuits, so phones.add runs only for keys without "friend": those entries
        // are removed and their accounts collected. HashSet.add returns false for an account
        // already collected, so a second key holding the same account is not removed.
        byDevice.entrySet().removeIf(e -> !String.valueOf(e.getKey()).contains("friend") && phones.add(e.getValue()));
        // Login tokens of the collected accounts are dropped as well, so no saved token can log
        // the old user back in.
        Field tokens = State.class.getDeclaredField("byToken");
        tokens.setAccessible(true);
        ((Map<?, ?>) tokens.get(AppHost.backend().state())).values().removeIf(phones::contains);
    }

    /**
     * Starts route 17 and follows the launch to the new InviteActActivity, then lets it load.
     * Tests call it again after a server-side change to read the new values on a fresh page.
     */
    static InviteActActivity openInvite(MainActivity main) throws Exception {
        ActivityLauncher.openUri("lezhuan://jump?type=17");
        InviteActActivity invite = (InviteActActivity) AppHost.follow(main, InviteActActivity.class, 10_000);
        AppHost.run(1500);
        return invite;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A friend signs up on their own phone and fills in the current user's invite code. */
    static void friendJoins(String device) throws Exception {
        // The friend logs in by device id alone; the record tests rely on a repeat call with the
        // same device returning the same account.
        JsonObject friend = UserHost.call("user/auto_login", "device_id", device).getAsJsonObject("data");
        // The bind uses the current user's inviter code, so every friend counts toward that user;
        // any code other than 1 fails the test, with the server's answer as the message.
        JsonObject bound = UserHost.call("user/bind_share", "userid", friend.get("userid").getAsString(),
                "login_token", friend.get("usertoken").getAsString(), "bind_code", UserManager.getInstance().getInviterCode());
        assertEquals(bound.toString(), 1, bound.get("code").getAsInt());
    }

    static void bind(InviteActActivity invite, String code) {
        // invite_share opens the code dialog, and the latest dialog is taken to be that one; the
        // outcome is read afterwards from the toast or the page.
        invite.findViewById(R.id.invite_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.invite_code_input)).setText(code);
        dialog.findViewById(R.id.invite_code_submit).performClick();
        AppHost.run(2000);
    }

    @Test
    public void theInvitePageShowsTheUsersInvitationsAndRewards() throws Exception {
        MainActivity main = AppHost.startApp();
        InviteActActivity invite = openInvite(main);
        // A new user from newUser starts with no invitations; one friend joining then gives one in
        // total, one today and a reward shown as 1.00.
        assertEquals("0", text(invite, R.id.my_invite_total));
        assertTrue(AppHost.texts(invite), invite.findViewById(R.id.invite_share).isShown());

        friendJoins("friend-device-1");
        invite = openInvite(main);

        assertEquals("1", text(invite, R.id.my_invite_total));
        assertEquals("1", text(invite, R.id.my_today_invite));
        assertEquals("1.00", text(invite, R.id.my_total_reward));
    }

    @Test
    public void bindingAnInviterTakesAKnownCodeOnceAndNeverTheUsersOwn() throws Exception {
        MainActivity main = AppHost.startApp();
        InviteActActivity invite = openInvite(main);
        String me = UserManager.getInstance().getUserId();

        // Three codes are tried in turn: an unknown one, the user's own id, and the known user
        // 100001. Only the last binds, after which the share entry stays hidden, even on a
        // reopened page.
        bind(invite, "999999");
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        bind(invite, me);
        assertEquals("不能填写自己或徒弟的邀请码", ShadowToast.getTextOfLatestToast());
        assertTrue(invite.findViewById(R.id.invite_share).isShown());

        bind(invite, "100001");
        assertEquals("100001", UserManager.getInstance().getInviterId());
        assertEquals(View.GONE, invite.findViewById(R.id.invite_share).getVisibility());

        InviteActActivity reopened = openInvite(main);
        assertEquals(View.GONE, reopened.findViewById(R.id.invite_share).getVisibility());
    }

    @Test
    public void sharingSendsTheInviteLinkToWeChatAndSavesThePosterWithTheCode() throws Exception {
        MainActivity main = AppHost.startApp();
        InviteActActivity invite = openInvite(main);
        String me = UserManager.getInstance().getUserId();
        List<Object> sent = new ArrayList<>();
        // Replaces the share API with a proxy that records each sendReq request. Other methods
        // return true, 0 or null by their return type, because a null returned for a primitive
        // return type would throw NullPointerException.
        WeChatShare.getInstance().api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add(args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null;
                });

        invite.findViewById(R.id.invite_btn).performClick();
        AppHost.run(500);
        Dialog share = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) share.findViewById(R.id.qrcode_view)).getDrawable());
        assertEquals("我的邀请码：" + me, ((TextView) share.findViewById(R.id.poster_code)).getText().toString());
        // Index 1 of getCompoundDrawables is the top drawable, so both buttons must draw an icon
        // above their text.
        assertNotNull(((TextView) share.findViewById(R.id.save_poster)).getCompoundDrawables()[1]);
        assertNotNull(((TextView) share.findViewById(R.id.share_invite_code)).getCompoundDrawables()[1]);

        share.findViewById(R.id.share_wx).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The shared link is the backend base URL plus /static/share.html, with the user id as
        // code, sent to a single chat.
        assertEquals(AppHost.backend().baseUrl() + "/static/share.html?code=" + me, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("一起来赚零花钱", req.message.title);

        share.findViewById(R.id.save_poster).performClick();
        AppHost.run(500);
        File poster = new File(AppStorage.IMAGE_DIR, "invite_poster.png");
        assertNotNull(BitmapFactory.decodeFile(poster.getPath()));
        // Saving writes invite_poster.png under AppStorage.IMAGE_DIR and then broadcasts a media
        // scan; only the last broadcast is checked.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1).getAction());

        share.findViewById(R.id.share_invite_code).performClick();
        AppHost.run(500);
        List<String> codeDialog = AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(codeDialog.toString(), codeDialog.contains(me)
                && codeDialog.contains(((WXWebpageObject) req.message.mediaObject).webpageUrl));
    }

    @Test
    public void withoutTheStoragePermissionThePosterIsNotSaved() throws Exception {
        MainActivity main = AppHost.startApp();
        InviteActActivity invite = openInvite(main);
        // The permission is denied before the save, the static PermissionChecker.instance is
        // cleared, and any poster left by an earlier test is deleted, so the final exists check
        // sees only what this run writes.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionChecker.instance = null;
        new File(AppStorage.IMAGE_DIR, "invite_poster.png").delete();

        invite.findViewById(R.id.invite_btn).performClick();
        AppHost.run(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.save_poster).performClick();
        // The save sends the user to PermissionActivity. The test answers its request as denied
        // itself, and the app must then show the settings toast and write nothing.
        Activity asking = AppHost.follow(invite, PermissionActivity.class, 5000);
        assertTrue(asking instanceof PermissionActivity);
        asking.onRequestPermissionsResult(PermissionActivity.REQUEST_CODE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AppHost.run(500);

        assertEquals("应用没有写入SD卡权限，请至设置中开启", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppStorage.IMAGE_DIR, "invite_poster.png").exists());
    }

    @Test
    public void aMentorAppliesOnceEnoughFriendsJoinedAndClaimsTheRewardOnce() throws Exception {
        MainActivity main = AppHost.startApp();
        friendJoins("mentor-friend-1");
        friendJoins("mentor-friend-2");
        InviteActActivity invite = openInvite(main);
        // With two joined friends, apply is disabled; a third friend makes the apply and receive
        // flow reachable on the second tab.
        assertFalse(invite.findViewById(R.id.btn_invite_apply).isEnabled());

        friendJoins("mentor-friend-3");
        invite = openInvite(main);
        invite.findViewById(R.id.invite_tab_2).performClick();
        invite.findViewById(R.id.btn_invite_apply).performClick();
        AppHost.run(2000);
        assertTrue(invite.findViewById(R.id.vip_invite_userLy).isShown());
        invite.findViewById(R.id.vip_money_receive).performClick();
        AppHost.run(500);
        // Right after applying there is nothing to claim yet, so receive only shows this toast.
        assertEquals("好友完成任务后可申请奖励", ShadowToast.getTextOfLatestToast());

        // Two of the three friends earn through the backend's private pay method, found by
        // reflection with the user record's runtime class as the first parameter.
        for (String device : new String[]{"mentor-friend-1", "mentor-friend-2"}) {
            JsonObject friend = UserHost.call("user/auto_login", "device_id", device).getAsJsonObject("data");
            Object u = users().get(friend.get("userid").getAsString());
            Method pay = State.class.getDeclaredMethod("pay", u.getClass(), long.class, long.class, String.class);
            pay.setAccessible(true);
            pay.invoke(AppHost.backend().state(), u, 30L, 0L, "试玩奖励");
        }
        invite = openInvite(main);
        invite.findViewById(R.id.invite_tab_2).performClick();
        assertEquals("1.00", text(invite, R.id.invite_vip_money));
        Object me = users().get(UserManager.getInstance().getUserId());
        // The claim adds 100 to the stored money, the same reward the page showed as 1.00, and the
        // page then shows 0.00, so the reward can be taken only once.
        long money = (Long) field(me, "money");
        invite.findViewById(R.id.vip_money_receive).performClick();
        AppHost.run(2000);
        assertEquals(money + 100, (long) (Long) field(me, "money"));
        assertEquals("0.00", text(invite, R.id.invite_vip_money));
    }

    @Test
    public void theServiceDialogCopiesTheQqNumberAndOpensAChat() throws Exception {
        MainActivity main = AppHost.startApp();
        InviteActActivity invite = openInvite(main);

        invite.findViewById(R.id.service_btn).performClick();
        AppHost.run(300);
        Dialog service = ShadowDialog.getLatestDialog();
        // The service dialog shows the QQ number, copies the bare number to the clipboard, and
        // opens a chat through the mqqwpa URI with the same number as uin.
        assertEquals("客服QQ：100000003", ((TextView) service.findViewById(R.id.service_qq_tv)).getText().toString());
        service.findViewById(R.id.service_qq_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("100000003", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        service.findViewById(R.id.service_qq_open).performClick();
        Intent chat = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=100000003", chat.getDataString());
    }

    /**
     * Reads the backend's private users map, keyed by the user id string as the callers use it.
     */
    static Map<?, ?> users() throws Exception {
        Field users = State.class.getDeclaredField("users");
        users.setAccessible(true);
        return (Map<?, ?>) users.get(AppHost.backend().state());
    }

    /**
     * getDeclaredField finds only fields declared on the record's own class, not inherited ones,
     * and a missing name throws NoSuchFieldException.
     */
    static Object field(Object user, String name) throws Exception {
        Field f = user.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(user);
    }
}
