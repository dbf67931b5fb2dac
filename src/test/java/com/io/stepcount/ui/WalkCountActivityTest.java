/*
 * Tests the step screen reached by the type=32 route: reported steps, the time and step coins, the
 * progress bar's sweep and the help link. Each test starts with a new user and the Choreographer
 * paused. It opens the screen through openWalk, which adds a step-counter sensor and binds a
 * directly built WalkCountService. It then feeds running totals through walk. The backend user's
 * fields are read and written by reflection on State's users map. After each test the backend
 * clock goes back to the system clock and the opened screen is destroyed.
 */
package com.io.stepcount.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.ad.ui.VideoRewardActivity;
import com.io.gold.ui.activity.GoldRewardActivity;
import com.io.index.ui.MainActivity;
import com.io.invite.ui.InviteActActivityTest;
import com.io.stepcount.bean.WalkIndexBean;
import com.io.stepcount.service.WalkCountPushService;
import com.io.stepcount.service.WalkCountService;
import com.io.stepcount.ui.view.WalkCountProgressView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;
import app.core.user.manager.UserManager;
import app.route.ActivityLauncher;
import backend.State;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WalkCountActivityTest {

    /**
     * Set by openWalk and used by walk for every event, so walk works only after openWalk.
     */
    private Sensor counter;
    /**
     * The screen from the last openWalk, destroyed in close. It is null when a test never opened
     * it.
     */
    private WalkCountActivity opened;

    /**
     * The walk screen's coins float for ever; frames come as the test's clock moves on, as on a phone,
     * instead of each frame bringing the next at once.
     */
    @Before
    public void freshProcess() throws Exception {
        InviteActActivityTest.newUser();
        ShadowChoreographer.setPaused(true);
    }

    /** The process of the next test starts afresh: the walk screen closes as Android would end it. */
    @After
    public void close() throws Exception {
        // The coin test fixes the clock at 19:00; without this reset the next test would run on
        // that frozen time.
        AppHost.backend().state().clock = Clock.systemDefaultZone();
        if (opened != null) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(opened);
        }
    }

    /** A phone with a step counter; the walk service binds as Android would bind it. */
    private WalkCountActivity openWalk(MainActivity main) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registering a step-counter sensor with the shadow SensorManager lets the screen find one
        // when it looks for that sensor type.
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors().addSensor(counter);
        // Robolectric does not bind services by itself. The binder from a directly created service
        // is registered for the WalkCountService component, so the screen's bindService gets it.
        WalkCountService service = Robolectric.buildService(WalkCountService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WalkCountService.class),
                service.onBind(new Intent(app, WalkCountService.class)));
        ActivityLauncher.openUri("lezhuan://jump?type=32");
        opened = (WalkCountActivity) AppHost.follow(main, WalkCountActivity.class, 10_000);
        // Two seconds let the screen's first load finish before any step events are sent.
        AppHost.run(2000);
        return opened;
    }

    private static ShadowSensorManager sensors() {
        return Shadows.shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    /** The step counter reports its running totals since boot. */
    private void walk(int... totals) {
        for (int total : totals) {
            // Each event's single value is the counter's total since boot, so the app must work
            // out steps from differences between totals.
            sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{total}).build());
            // Runs 100 ms after each event so it is handled on the main looper before the next one
            // is sent. The final two seconds let the step report reach the backend.
            AppHost.run(100);
        }
        AppHost.run(2000);
    }

    /** The signed-in user's record in the backend stand-in. */
    private static Object record() throws Exception {
        // State keeps users in a private field, read by reflection, in a map keyed by user id. If
        // the logged-in id is absent, get returns null and user and setUser throw
        // NullPointerException.
        Field users = State.class.getDeclaredField("users");
        users.setAccessible(true);
        return ((Map<?, ?>) users.get(AppHost.backend().state())).get(UserManager.getInstance().getUserId());
    }

    private static Object user(String field) throws Exception {
        Object u = record();
        // getDeclaredField sees only fields declared on the record's own class; a misspelt name
        // throws NoSuchFieldException.
        Field f = u.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(u);
    }

    private static void setUser(String field, Object value) throws Exception {
        Object u = record();
        Field f = u.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(u, value);
    }

    private static String text(WalkCountActivity walk, int id) {
        return ((TextView) walk.findViewById(id)).getText().toString();
    }

    @Test
    public void stepsFromTheSensorAreReportedShownAndKeptInTheNotification() throws Exception {
        MainActivity main = AppHost.startApp();
        WalkCountActivity walk = openWalk(main);

        // Totals 5000 to 6200 give 6200 − 5000 = 1200 steps, the figure checked on the backend, on
        // screen and in the notification.
        walk(5000, 5300, 5600, 5900, 6200);

        // The backend keeps steps per LocalDate, so today's entry must be 1200.
        assertEquals(1200, ((Map<?, ?>) user("steps")).get(LocalDate.now()));
        assertEquals("1200", text(walk, R.id.step_count_tv));
        Intent push = null;
        // Reads every started service and keeps the last WalkCountPushService intent, skipping the
        // others.
        for (Intent started; (started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            push = WalkCountPushService.class.getName().equals(started.getComponent().getClassName()) ? started : push;
        }
        assertNotNull(push);
        // The push service is built and started by hand so its last foreground notification can be
        // read.
        WalkCountPushService service = Robolectric.buildService(WalkCountPushService.class, push).create().startCommand(0, 1).get();
        String shown = Shadows.shadowOf(Shadows.shadowOf(service).getLastForegroundNotification()).getContentText().toString();
        assertTrue(shown, shown.contains("1200"));
    }

    @Test
    public void aTimeCoinAndAStepExchangePayOnceEach() throws Exception {
        // Fixes the backend clock at 19:00 today, so the time coin the test clicks depends on a
        // known hour rather than on when the test runs.
        AppHost.backend().state().clock = Clock.fixed(LocalDate.now().atTime(19, 0).atZone(ZoneId.systemDefault()).toInstant(),
                ZoneId.systemDefault());
        MainActivity main = AppHost.startApp();
        WalkCountActivity walk = openWalk(main);
        walk(8000, 8400, 8800, 9200, 9600);
        long coins = (Long) user("coin");

        walk.findViewById(R.id.walk_gold_1).performClick();
        // The second click on the same coin must pay nothing: after both clicks the total is coins
        // + 30, not + 60.
        walk.findViewById(R.id.walk_gold_1).performClick();
        AppHost.run(2000);
        assertEquals(coins + 30, (long) (Long) user("coin"));
        assertTrue(AppHost.follow(walk, GoldRewardActivity.class, 5000) instanceof GoldRewardActivity);
        assertFalse(walk.findViewById(R.id.walk_gold_1).isShown());

        assertTrue(walk.findViewById(R.id.walk_gold_4).isShown());
        walk.findViewById(R.id.walk_gold_4).performClick();
        // Again two clicks for one payment, adding 10 to reach coins + 40, after which the step
        // coin is hidden.
        walk.findViewById(R.id.walk_gold_4).performClick();
        AppHost.run(2000);
        assertEquals(coins + 40, (long) (Long) user("coin"));
        assertFalse(walk.findViewById(R.id.walk_gold_4).isShown());
    }

    /** The offer shows my coins and, beside them, their worth at 10000 coins a yuan, not my cash. */
    @Test
    public void theStepButtonPaysTheStepCoinsOnceAfterTheVideo() throws Exception {
        MainActivity main = AppHost.startApp();
        // Gives the user 50 money and 600 coins. The offer must show 600 and its worth 600 / 10000
        // ≈ 0.06, not the money figure.
        setUser("money", 50L);
        setUser("coin", 600L);
        AppHost.click(main.tabItem, "我的");
        AppHost.run(2000);
        WalkCountActivity walk = openWalk(main);
        // Totals 3000 to 4600 give 4600 − 3000 = 1600 steps.
        walk(3000, 3400, 3800, 4200, 4600);
        long coins = (Long) user("coin");
        assertEquals("领取金币", text(walk, R.id.step_count_reward_btn));

        walk.findViewById(R.id.step_count_reward_btn).performClick();
        GoldRewardActivity offer = (GoldRewardActivity) AppHost.follow(walk, GoldRewardActivity.class, 5000);
        assertTrue(AppHost.texts(offer), AppHost.texts(offer).contains("600") && AppHost.texts(offer).contains("≈0.06"));
        offer.findViewById(R.id.btn_watch_video).performClick();
        AppHost.follow(offer, VideoRewardActivity.class, 5000);
        AppHost.run(8000);

        // 1600 steps at 20 steps a coin pay 80 coins once. The button then reads "继续努力" and is
        // disabled.
        assertEquals(coins + 1600 / 20, (long) (Long) user("coin"));
        assertEquals("继续努力", text(walk, R.id.step_count_reward_btn));
        assertFalse(walk.findViewById(R.id.step_count_reward_btn).isEnabled());
    }

    /** A load that answers while the bar's sweep is going back down starts the sweep over; the bar still comes to rest. */
    @Test
    public void aSweepStartedOverByASecondLoadStillComesToRest() throws Exception {
        WalkCountProgressView bar = openWalk(AppHost.startApp()).progressView;
        bar.bindRewardData("3000", new WalkIndexBean.WalkRewardConfigBean(), new WalkIndexBean.TimeRewardConfigBean(), true);
        // Steps the main looper 1 ms at a time until message 2 is queued on the bar's handler, for
        // at most 2000 ms. The second bindRewardData then arrives mid-sweep.
        for (int ms = 0; ms < 2000 && !bar.progressHandler.hasMessages(2); ms++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        bar.bindRewardData("3000", new WalkIndexBean.WalkRewardConfigBean(), new WalkIndexBean.TimeRewardConfigBean(), true);
        // Runs two more seconds, 1 ms at a time, so the restarted sweep can finish. After that
        // neither message 1 nor 2 may still be queued.
        for (int ms = 0; ms < 2000; ms++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }

        assertFalse(bar.progressHandler.hasMessages(1) || bar.progressHandler.hasMessages(2));
    }

    @Test
    public void theHelpLinkShowsTheHelpPictures() throws Exception {
        MainActivity main = AppHost.startApp();
        WalkCountActivity walk = openWalk(main);

        walk.findViewById(R.id.walk_introduction_tips).performClick();
        WalkCountIntroActivity help = (WalkCountIntroActivity) AppHost.follow(walk, WalkCountIntroActivity.class, 5000);

        LinearLayout pictures = help.findViewById(R.id.introduction_content_ly);
        // The help screen must hold exactly one child, an ImageView, in its content layout.
        assertEquals(1, pictures.getChildCount());
        assertTrue(pictures.getChildAt(0) instanceof ImageView);
    }
}
