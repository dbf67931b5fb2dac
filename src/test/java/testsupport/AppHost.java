package testsupport;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.io.index.ui.MainActivity;
import com.io.splash.activity.SplashActivity;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;
import app.route.ActivityLauncher;
import backend.BackendServer;

/**
 * What Android and the app's server do around the app under Robolectric: the backend stand-in on a loopback port
 * (the app finds it through the app.backend property), the permissions a user grants, the main looper running while
 * background threads answer, and the activities the app starts being brought up one after another.
 */
public final class AppHost {

    private static BackendServer backend;

    private AppHost() {
    }

    /** Starts the backend stand-in once and points the app at it; call before the app's classes load. */
    public static synchronized BackendServer backend() throws IOException {
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("app.backend", backend.baseUrl());
        }
        return backend;
    }

    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Starts the app from its launcher activity, as in a new process, and lets it go on by itself to the main page.
     * The app's link launcher takes its application once, when its class loads: it is given this test's one.
     */
    public static MainActivity startApp() throws Exception {
        backend();
        ActivityLauncher.appContext = RuntimeEnvironment.getApplication();
        grantPermissions();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return (MainActivity) follow(splash, MainActivity.class, 90_000);
    }

    /** Lets the main looper run for about millis, in step with the real time that background threads take. */
    public static void run(long millis) {
        for (long spent = 0; spent < millis; spent += 20) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Brings up each activity the app starts, as Android would, until one of the given class is showing or the
     * time runs out; returns the activity showing last.
     */
    public static Activity follow(Activity current, Class<? extends Activity> target, long timeoutMillis)
            throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!target.isInstance(current) && System.currentTimeMillis() < end) {
            run(100);
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next == null && current != null) {
                next = Shadows.shadowOf(current).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
            }
        }
        run(500);
        return current;
    }

    /** Brings a screen back to the front after the one opened over it has closed. */
    public static void back(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        run(2000);
    }

    /** The texts of the TextViews that are showing under root, in drawing order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public static String texts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView()).toString();
    }

    /** The first showing TextView under root whose text, trimmed, is text; null if none. */
    public static View find(View root, String text) {
        if (root == null || !root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root of the given type, showing or not; null if none. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps what shows text under root as a user would: waits up to 5 s for it to show, clicks it or its nearest
     * parent that takes clicks, and lets the app answer for 1.5 s. Fails the test when the text never shows.
     */
    public static void click(View root, String text) {
        View view = find(root, text);
        for (int waited = 0; view == null && waited < 5_000; waited += 250) {
            run(250);
            view = find(root, text);
        }
        if (view == null) {
            Assert.fail("no \"" + text + "\" in " + (root == null ? "nothing" : visibleTexts(root)));
        }
        while (!view.hasOnClickListeners() && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        run(1_500);
    }

    public static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }
}
