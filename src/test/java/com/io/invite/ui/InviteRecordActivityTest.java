/*
 * Checks the invite records page opened by route 27 for a user with two invited friends, one of
 * whom has earned. It covers the full list, the activated filter, searching by user id, and the
 * status action on a row, which is saved on the friend's record. The test starts as a new user
 * through InviteActActivityTest.newUser.
 */
package com.io.invite.ui;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.adjust.prosperous.approximation.R;
import com.google.gson.JsonObject;
import com.io.index.ui.MainActivity;
import com.io.user.UserHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.List;

import app.route.ActivityLauncher;
import backend.State;
import testsupport.AppHost;

import static com.io.invite.ui.InviteActActivityTest.field;
import static com.io.invite.ui.InviteActActivityTest.friendJoins;
import static com.io.invite.ui.InviteActActivityTest.users;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InviteRecordActivityTest {

    @Before
    public void freshProcess() throws Exception {
        InviteActActivityTest.newUser();
    }

    /**
     * Logs in again with a friend's device, which returns that friend's existing account, to learn
     * its user id.
     */
    private static String friendId(String device) throws Exception {
        JsonObject friend = UserHost.call("user/auto_login", "device_id", device).getAsJsonObject("data");
        return friend.get("userid").getAsString();
    }

    private static List<String> rows(InviteRecordActivity records) {
        return AppHost.visibleTexts(records.findViewById(R.id.recycler_view));
    }

    @Test
    public void theRecordsListFiltersSearchesAndMarksAFriend() throws Exception {
        MainActivity main = AppHost.startApp();
        friendJoins("record-friend-1");
        friendJoins("record-friend-2");
        String active = friendId("record-friend-1");
        String idle = friendId("record-friend-2");
        Object u = users().get(active);
        Method pay = State.class.getDeclaredMethod("pay", u.getClass(), long.class, long.class, String.class);
        pay.setAccessible(true);
        // Paying only the first friend is what makes it the active one, and it leaves the second
        // idle for the filter.
        pay.invoke(AppHost.backend().state(), u, 30L, 0L, "试玩奖励");

        ActivityLauncher.openUri("lezhuan://jump?type=27");
        InviteRecordActivity records = (InviteRecordActivity) AppHost.follow(main, InviteRecordActivity.class, 10_000);
        AppHost.run(1500);
        assertTrue(rows(records).toString(), rows(records).contains(active) && rows(records).contains(idle));

        records.findViewById(R.id.tab_activation).performClick();
        AppHost.run(1500);
        assertTrue(rows(records).contains(active));
        assertFalse(rows(records).contains(idle));

        EditText search = records.findViewById(R.id.record_search_edit);
        search.setText(idle);
        // Search is triggered through the editor action, as the keyboard's search key would,
        // rather than by a button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.run(1500);
        assertTrue(rows(records).contains(idle));
        assertFalse(rows(records).contains(active));

        RecyclerView list = records.findViewById(R.id.recycler_view);
        // After the search only the idle friend is listed, so the first row is that friend, and
        // its status tap stores "2" as butStatus on its record.
        list.getChildAt(0).findViewById(R.id.item_status).performClick();
        AppHost.run(1500);
        assertEquals("2", field(users().get(idle), "butStatus"));
    }
}
