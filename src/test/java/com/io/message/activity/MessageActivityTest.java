/*
 * Checks the message inbox reached from the 我的 page. It covers the unread dots on rows and on the
 * page's entry, marking all as read, a read row staying read after reopening, and a message past
 * its 30-day keep time showing only a tip. Each test starts as a new user; the backend clock is
 * moved forward 31 days and restored in a finally block.
 */
package com.io.message.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.adjust.prosperous.approximation.R;
import com.io.index.ui.MainActivity;
import com.io.invite.ui.InviteActActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.Duration;
import java.util.List;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void freshProcess() throws Exception {
        InviteActActivityTest.newUser();
    }

    /** The row of the message list whose title is title. */
    static View row(MessageActivity inbox, String title) {
        RecyclerView list = inbox.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.find(list.getChildAt(i), title) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not in " + AppHost.visibleTexts(list));
    }

    static boolean unreadDot(View row) {
        return row.findViewById(R.id.view_new_msg).getVisibility() == View.VISIBLE;
    }

    /**
     * Goes through the 我的 tab and its message entry each time, so every call yields a new inbox
     * showing the server's current read state.
     */
    static MessageActivity openInbox(MainActivity main) throws Exception {
        AppHost.click(main, "我的");
        main.findViewById(R.id.custom_msg).performClick();
        MessageActivity inbox = (MessageActivity) AppHost.follow(main, MessageActivity.class, 10_000);
        AppHost.run(1500);
        return inbox;
    }

    @Test
    public void readingEveryMessageClearsTheUnreadDotOfTheMinePage() throws Exception {
        MainActivity main = AppHost.startApp();
        MessageActivity inbox = openInbox(main);
        assertTrue(main.findViewById(R.id.custom_msg).findViewById(R.id.view_new_msg).isShown());
        assertTrue(unreadDot(row(inbox, "欢迎加入")) && unreadDot(row(inbox, "签到提醒")));

        AppHost.click(inbox, "全部已读");

        assertFalse(unreadDot(row(inbox, "欢迎加入")) || unreadDot(row(inbox, "签到提醒")));
        inbox.finish();
        AppHost.back(main);
        assertFalse(main.findViewById(R.id.custom_msg).findViewById(R.id.view_new_msg).isShown());
    }

    @Test
    public void aReadMessageStaysReadAndAnExpiredOneOnlyShowsTheTips() throws Exception {
        MainActivity main = AppHost.startApp();
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        MessageActivity inbox = openInbox(main);

        row(inbox, "签到提醒").performClick();
        AppHost.run(1500);
        // Opening the sign-in reminder starts an activity with type 9 and marks that row read,
        // while the welcome message stays unread.
        assertEquals("9", app.getNextStartedActivity().getStringExtra("type"));
        MessageActivity again = openInbox(main);
        assertFalse(unreadDot(row(again, "签到提醒")));
        assertTrue(unreadDot(row(again, "欢迎加入")));

        // 31 days is one past the 30-day keep time, so the welcome message is expired; the clock
        // is backend state that outlives the test, hence the restore in finally.
        AppHost.backend().state().clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(31));
        try {
            MessageActivity later = openInbox(main);
            row(later, "欢迎加入").performClick();
            AppHost.run(1500);
            List<String> tips = AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            assertTrue(tips.toString(), tips.contains("消息保存30天，过期后不可查看"));
            // An expired message opens no page, only the tips dialog.
            assertNull(app.getNextStartedActivity());
        } finally {
            AppHost.backend().state().clock = Clock.systemDefaultZone();
        }
    }
}
