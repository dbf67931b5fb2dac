package com.io.user;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.io.index.ui.MainActivity;
import com.net.entry.GoagalInfo;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.core.user.manager.UserManager;
import app.route.ActivityLauncher;
import testsupport.AppHost;

/** What the user and gold tests do around the app: a fresh install, open a route, ask the stand-in. */
public final class UserHost {

    private UserHost() {
    }

    /**
     * The app as newly installed on another phone: no session and a device id of its own. Frames are drawn only as
     * the test's clock moves, so endless animations (the light behind a red packet) don't hold the looper.
     */
    public static void freshInstall() {
        ShadowChoreographer.setPaused(true);
        UserManager.instance = null;
        GoagalInfo.instance = null;
    }

    /** Starts the app as newly installed (see freshInstall) and follows it to the main page. */
    public static MainActivity startFresh() throws Exception {
        freshInstall();
        return AppHost.startApp();
    }

    /** Opens the app's own route uri as its links do, and follows the app to the target screen. */
    public static <T extends Activity> T open(MainActivity main, String uri, Class<T> target) throws Exception {
        ActivityLauncher.openUri(uri);
        return target.cast(AppHost.follow(main, target, 10_000));
    }

    /** Follows the app from current to the target screen. */
    public static <T extends Activity> T next(Activity current, Class<T> target) throws Exception {
        Activity reached = AppHost.follow(current, target, 10_000);
        return target.isInstance(reached) ? target.cast(reached) : null;
    }

    /** The showing dialog that holds a view with the given id, or null. */
    public static Dialog dialogWith(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The stand-in's answer (the whole envelope) to path for the user the app is logged in as. */
    public static JsonObject server(String path, String... pairs) throws Exception {
        String[] form = new String[pairs.length + 4];
        form[0] = "userid";
        form[1] = UserManager.getInstance().getUserId();
        form[2] = "login_token";
        form[3] = UserManager.getInstance().getLoginToken();
        System.arraycopy(pairs, 0, form, 4, pairs.length);
        return call(path, form);
    }

    /** The stand-in's answer (the whole envelope) to path posted with the given name, value pairs. */
    public static JsonObject call(String path, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder("v=1");
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            form.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(AppHost.backend().baseUrl() + "/api/" + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Closes the dialogs still showing, so that none fires on its own timer in a later test. */
    public static void closeDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /** A field of the logged-in user's profile as the stand-in holds it. */
    public static String profile(String field) throws Exception {
        return server("user/personal_center").getAsJsonObject("data").get(field).getAsString();
    }
}
