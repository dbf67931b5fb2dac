/*
 * Static helpers for pixel conversion, screen and dialog sizing, text styling, formatting, package
 * and network info, and views. Most of them read the application context from AppContext. Dialog
 * sizing builds on the screen width and dp2px, and the content height is the screen height minus
 * the status bar.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import app.core.AppContext;

/**
 * Size, screen, dialog window, text and device helpers.
 */
public class DimenUtils {
    /**
     * One generator serves every randomInRange call.
     */
    private static final Random RANDOM = new Random();

    private static Context context() {
        return AppContext.getApplication();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest value for positive input. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(float px) {
        // This is the same rounding in reverse: 28 px at density 2.75 gives about 10.18 + 0.5,
        // which casts to 10 dp.
        return (int) (px / context().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return context().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full display size, so this can exceed getScreenHeight, which
        // comes from the resources' metrics.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getContentHeight() {
        // Looks up the platform status bar height by name. With no such resource the id is 0 and
        // nothing is subtracted.
        int resourceId = context().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = resourceId > 0 ? context().getResources().getDimensionPixelSize(resourceId) : 0;
        // With a 2340 px screen height and an 80 px status bar, this returns 2260.
        return getScreenHeight() - statusBar;
    }

    public static int getEmptyViewHeight() {
        // Integer division, so a content height of 2261 gives 1130.
        return getContentHeight() / 2;
    }

    public static void adaptDialog(Dialog dialog) {
        // At density 2.75, 40 dp is 110 px per side, so a 1080 px wide screen gives an 860 px wide
        // dialog.
        setDialogMargin(dialog, dp2px(40));
    }

    public static void setDialogMargin(Dialog dialog, int margin) {
        Window window = dialog.getWindow();
        // Nothing changes when the dialog has no window.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
            // The width is the screen width less the margin on both sides, and the height wraps
            // the content.
            window.setLayout(getScreenWidth() - margin * 2, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public static void setDialogFullWidth(Dialog dialog) {
        // A zero margin makes the dialog exactly as wide as the screen.
        setDialogMargin(dialog, 0);
    }

    public static boolean copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns false, leaving the clipboard as it was, when the service is missing or the text
        // is null.
        if (manager == null || text == null) {
            return false;
        }
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    public static void setTextGradient(TextView textView, String startColor, String endColor) {
        float height = textView.getTextSize();
        // The gradient runs vertically from y 0 to the text size, and CLAMP extends the end colors
        // past that. parseColor throws on a malformed color string.
        textView.getPaint().setShader(new LinearGradient(0, 0, 0, height,
                android.graphics.Color.parseColor(startColor), android.graphics.Color.parseColor(endColor), Shader.TileMode.CLAMP));
        // Redraws so that the new shader is used.
        textView.invalidate();
    }

    public static String formatDate(long time) {
        return formatDate(time, "yyyy-MM-dd");
    }

    public static String formatDate(long time, String pattern) {
        // A new formatter is made per call, since SimpleDateFormat is not thread-safe. It formats
        // in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String formatPhone(String phone) {
        // Null and strings shorter than 11 characters are returned unchanged.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps the first three and last four characters, so 12345678901 becomes 123****8901.
        // Longer strings lose everything in between.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String valueOf(int value) {
        return String.valueOf(value);
    }

    public static int parseInt(String value) {
        try {
            // The input is trimmed first, so " 42 " gives 42. Null, empty or non-numeric text, or
            // a value outside the int range, gives 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int randomInRange(int min, int max) {
        // Both ends are inclusive: min 3 and max 5 call nextInt(3) and return 3, 4 or 5. If max is
        // below min the bound is not positive and nextInt throws.
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static float calculateStep(float step) {
        // Rounds to two decimals: 1.236 gives round(123.6) = 124, which becomes 1.24.
        return Math.round(step * 100) / 100f;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // -1 when the package info can't be read.
        return info == null ? -1 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        // An empty string when the package info can't be read.
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo() {
        try {
            // Any lookup failure becomes null, which both version getters check for.
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static int getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Returns 0 with no connected network, 1 for Wi-Fi and 2 for any other connected type.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the connectivity service is unavailable, which both network helpers treat as
        // not connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context, such as the application, start the viewer. If no
        // app can handle the URL, startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The view's window token picks the window whose keyboard is hidden.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void removeFromParent(View view) {
        // Does nothing for null, or for a view whose parent is not a ViewGroup, such as a detached
        // view.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable hands back its own backing bitmap directly.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, so each side is raised to at least 1 px
        // before createBitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set to the bitmap size before draw so the drawable fills the whole canvas.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
