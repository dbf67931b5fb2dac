package com.io.message.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import androidx.test.platform.app.InstrumentationRegistry;
import app.route.ActivityLauncher;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void freshProcess() throws Exception {
        ActivityLauncher.appContext = RuntimeEnvironment.getApplication();
        InviteActActivityTest.newUser();
    }

    static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(View root, String text) {
        View view = find(root, text);
        assertTrue(text + " not in " + AppHost.visibleTexts(root), view != null);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHost.run(1500);
    }

    /** The row of the message list whose title is title. */
    static View row(MessageActivity inbox, String title) {
        RecyclerView list = inbox.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), title) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not in " + AppHost.visibleTexts(list));
    }

    static boolean unreadDot(View row) {
        return row.findViewById(R.id.view_new_msg).getVisibility() == View.VISIBLE;
    }

    static MessageActivity openInbox(MainActivity main) throws Exception {
        click(main.getWindow().getDecorView(), "我的");
        main.findViewById(R.id.custom_msg).performClick();
        MessageActivity inbox = (MessageActivity) AppHost.follow(main, MessageActivity.class, 10_000);
        AppHost.run(1500);
        return inbox;
    }

    static void back(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        AppHost.run(2000);
    }

    @Test
    public void readingEveryMessageClearsTheUnreadDotOfTheMinePage() throws Exception {
        MainActivity main = AppHost.startApp();
        MessageActivity inbox = openInbox(main);
        assertTrue(main.findViewById(R.id.custom_msg).findViewById(R.id.view_new_msg).isShown());
        assertTrue(unreadDot(row(inbox, "欢迎加入")) && unreadDot(row(inbox, "签到提醒")));

        click(inbox.getWindow().getDecorView(), "全部已读");

        assertFalse(unreadDot(row(inbox, "欢迎加入")) || unreadDot(row(inbox, "签到提醒")));
        inbox.finish();
        back(main);
        assertFalse(main.findViewById(R.id.custom_msg).findViewById(R.id.view_new_msg).isShown());
    }

    @Test
    public void aReadMessageStaysReadAndAnExpiredOneOnlyShowsTheTips() throws Exception {
        MainActivity main = AppHost.startApp();
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        MessageActivity inbox = openInbox(main);

        row(inbox, "签到提醒").performClick();
        AppHost.run(1500);
        assertEquals("12", app.getNextStartedActivity().getStringExtra("type"));
        MessageActivity again = openInbox(main);
        assertFalse(unreadDot(row(again, "签到提醒")));
        assertTrue(unreadDot(row(again, "欢迎加入")));

        AppHost.backend().state().clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(31));
        try {
            MessageActivity later = openInbox(main);
            row(later, "欢迎加入").performClick();
            AppHost.run(1500);
            List<String> tips = AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            assertTrue(tips.toString(), tips.contains("消息保存30天，过期后不可查看"));
            assertNull(app.getNextStartedActivity());
        } finally {
            AppHost.backend().state().clock = Clock.systemDefaultZone();
        }
    }
}
