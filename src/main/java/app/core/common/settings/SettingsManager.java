/*
 * Holds helpers behind a lazily created singleton: lenient number parsing, string and money
 * formatting, day and countdown text, screen size and keyboard access, permission checks, task URL
 * building and reward filtering. Most helpers read only their arguments. Others read app-wide
 * state: AppManager's message count, saved prefs, the current user's id and token, and display
 * metrics. delayedEjectMillisecond is the only field changed after creation, and only through its
 * setter.
 */
package app.core.common.settings;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.core.AppContext;
import app.core.user.manager.UserManager;

import com.adjust.prosperous.approximation.R;
import com.io.cpl.bean.CplTaskRewardItem;
import com.io.cpl.bean.CplTaskTab;
import com.io.splash.manager.AppManager;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SettingsManager {
    public static SettingsManager instance;

    public String delayedEjectMillisecond;

    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    public interface RewardListCallback {
        void onRewardList(List<CplTaskRewardItem> list);
    }

    /**
     * Falls back to parseDouble when the text is not a plain integer and truncates toward zero:
     * "12.9" gives 12, null or unparseable text gives 0, and values outside int range are clamped
     * by the cast to Integer.MAX_VALUE or MIN_VALUE.
     */
    public int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return (int) parseDouble(text);
        }
    }

    /**
     * The unread count the app keeps for key. CPA message counts are kept as one number in AppManager, so every key
     * reads that number.
     */
    public int getCount(String key) {
        return AppManager.getInstance().getCpaMsgNum();
    }

    /**
     * Same fallback for long: "5.5" gives 5, and bad or null text gives 0.
     */
    public long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return (long) parseDouble(text);
        }
    }

    /**
     * Any failure, including null, gives 0, so callers cannot tell a real 0 from bad input.
     */
    public double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public float parseMoney(String text) {
        return (float) parseDouble(text);
    }

    /**
     * Caps the parsed amount at 100 with no lower bound: "150" gives 100, "-5" gives -5, and bad
     * text gives 0.
     */
    public float getProgressByMoney(String money) {
        return Math.min(100f, parseMoney(money));
    }

    public String valueOf(int value) {
        return String.valueOf(value);
    }

    public boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public String getString(String text) {
        return text == null ? "" : text;
    }

    /**
     * Empty or null text gives an empty array instead of the one-element array that splitting ""
     * returns.
     */
    public String[] split(String text, String regex) {
        return TextUtils.isEmpty(text) ? new String[0] : text.split(regex);
    }

    /**
     * Decodes percent escapes and plus signs as UTF-8. Empty or null text gives "", and text that
     * fails to decode, such as one with a stray %, is returned unchanged.
     */
    public String decode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    public Spanned formatText(String text) {
        return Html.fromHtml(getString(text));
    }

    /**
     * Truncates to two decimals without rounding and drops trailing zeros: "3.456" gives 3.45,
     * "2.50" gives 2.5, and "10.00" gives 10 as plain text. Unparseable text is returned as it is,
     * and null gives "".
     */
    public String formatMoney(String money) {
        try {
            return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return getString(money);
        }
    }

    /**
     * Goes through the double's string form, so 0.1 + 0.2 passes as "0.30000000000000004" and
     * comes out as "0.3".
     */
    public String formatDouble(double value) {
        return formatMoney(String.valueOf(value));
    }

    public String formatAmount(int amount) {
        return String.valueOf(amount);
    }

    public String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * Returns 今天 when the millis fall on today's calendar date in the device time zone, otherwise
     * the Chinese weekday name. The array index is DAY_OF_WEEK minus 1 because Calendar numbers
     * Sunday as 1. Bad text parses to 0, the epoch.
     */
    public String formatDay(String millisText) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(parseLong(millisText));
        Calendar today = Calendar.getInstance();
        if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return "今天";
        }
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        return weeks[day.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Hours are not wrapped into days: 90061000 ms gives 25:01:01, and negative input shows
     * 00:00:00.
     */
    public String formatCountdown(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Takes seconds, not milliseconds, and adds a day field: 90061 gives 01:01:01:01.
     */
    public String formatCountDown(long seconds) {
        seconds = Math.max(0, seconds);
        return String.format(Locale.CHINA, "%02d:%02d:%02d:%02d", seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Whole seconds remaining, floored at 0: a total of 200000 with 70000 used leaves 130 s, shown
     * as 2分10秒; under a minute, only seconds are shown.
     */
    public String getRemainText(long usedMillis, long totalMillis) {
        long seconds = Math.max(0, (totalMillis - usedMillis) / 1000);
        if (seconds >= 60) {
            return seconds / 60 + "分" + seconds % 60 + "秒";
        }
        return seconds + "秒";
    }

    /**
     * Levels 1 and 2 get their own icons; every other level, including 0 and negative values, gets
     * the level-3 icon.
     */
    public int getLevelIcon(int level) {
        if (level == 1) {
            return R.drawable.ic_rank_level_1;
        } else if (level == 2) {
            return R.drawable.ic_rank_level_2;
        }
        return R.drawable.ic_rank_level_3;
    }

    public int getScreenWidth() {
        return AppContext.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return AppContext.getApplication().getResources().getDisplayMetrics().heightPixels;
    }

    public void hideKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean shouldSkipGuide(Context context) {
        return AppContext.getPrefs().isZhuanTaskFinished();
    }

    /**
     * Checks the usage-stats app-op, which the user grants in system settings rather than as a
     * runtime permission. Before Lollipop it counts as granted, and a missing AppOpsManager counts
     * as not granted.
     */
    public boolean hasFramePermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * True only when the phone-state permission and usage access are both held.
     */
    public boolean hasAllTaskPermissions(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && hasFramePermission(context);
    }

    public void setDelayedEjectMillisecond(String delayedEjectMillisecond) {
        this.delayedEjectMillisecond = delayedEjectMillisecond;
    }

    /**
     * Appends cpa_id, task_id, cpa_type and the current user's userid and login_token as encoded
     * query parameters, with null values sent as empty strings; query parameters already in url
     * are kept.
     */
    public String buildTaskUrl(String url, String cpaId, String taskId, String cpaType, Intent intent) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("cpa_id", getString(cpaId));
        builder.appendQueryParameter("task_id", getString(taskId));
        builder.appendQueryParameter("cpa_type", getString(cpaType));
        builder.appendQueryParameter("userid", getString(UserManager.getInstance().getUserId()));
        builder.appendQueryParameter("login_token", getString(UserManager.getInstance().getLoginToken()));
        return builder.build().toString();
    }

    /**
     * Keeps the items whose status equals the tab's tag, or every item when the tab or its tag is
     * empty; null items give an empty list. The callback runs before the method returns.
     */
    public void filterRewardItems(List<CplTaskRewardItem> items, CplTaskTab tab, RewardListCallback callback) {
        List<CplTaskRewardItem> list = new ArrayList<>();
        if (items != null) {
            for (CplTaskRewardItem item : items) {
                if (tab == null || TextUtils.isEmpty(tab.getTag()) || tab.getTag().equals(item.getStatus())) {
                    list.add(item);
                }
            }
        }
        if (callback != null) {
            callback.onRewardList(list);
        }
    }
}
