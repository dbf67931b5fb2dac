package com.io.cpa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import app.route.ActivityLauncher;
import backend.State;
import testsupport.AppHost;

/** What the CPA tests do as a user: open the app's own links, wait for the server, read the dialog on top. */
public final class CpaHost {

    private CpaHost() {
    }

    /** Opens an app link as the app's links do and brings up the screens it starts until one of type target shows. */
    public static Activity openRoute(String uri, Class<? extends Activity> target) throws Exception {
        Intent intent = ActivityLauncher.buildUriIntent(uri);
        Activity shown = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        while (!target.isInstance(shown)) {
            Intent next = nextStarted("com.io.cpa.");
            if (next == null) {
                break;
            }
            shown = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
        AppHost.run(1500);
        return shown;
    }

    /** The backend stand-in's state, to read what a job changed server-side. */
    public static State server() {
        try {
            return AppHost.backend().state();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Closes the task's step guide when it shows, which takes the task, and waits until the server has it. */
    public static void closeStepGuide(String cpaId) {
        waitFor(() -> AppHost.find(dialogView(), "我知道了") != null, 10_000);
        if (AppHost.find(dialogView(), "我知道了") != null) {
            AppHost.click(dialogView(), "我知道了");
        }
        waitFor(() -> !server().cpaState(cpaId).startsWith(":"), 10_000);
        AppHost.run(500);
    }

    /** Lets the app run until condition holds (the server's answers take their time), at most about millis. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        for (long spent = 0; spent < millis; spent += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            AppHost.run(100);
        }
        return condition.getAsBoolean();
    }

    /** The next activity intent started whose class name begins with prefix, skipping others; null if none. */
    public static Intent nextStarted(String prefix) {
        Intent next;
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (prefix == null || (next.getComponent() != null && next.getComponent().getClassName().startsWith(prefix))) {
                return next;
            }
        }
        return null;
    }

    public static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /** The window of the dialog shown last, or null. */
    public static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }
}
