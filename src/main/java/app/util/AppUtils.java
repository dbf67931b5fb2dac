/*
 * Static helpers over Context and PackageManager: one unwraps a context to the AppCompatActivity
 * it wraps, one tests whether a package is installed and can toast a message when it is not, and
 * one starts another package's launch activity. The methods share no state.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.text.TextUtils;

import java.util.List;

public class AppUtils {
    /**
     * 查找 AppCompatActivity
     *
     * @param context
     * @return {@link android.support.v7.app.AppCompatActivity}
     */
    public static AppCompatActivity findAppCompatActivity(Context context) {
        // Recurses through getBaseContext of both the appcompat and the framework
        // ContextThemeWrapper until an AppCompatActivity turns up. A plain Activity is itself a
        // framework ContextThemeWrapper, so it unwraps to its base context and, like an
        // Application, ends in null.
        if (context == null) {
            return null;

        } else if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;

        } else if (context instanceof ContextThemeWrapper) {
            return findAppCompatActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        else if (context instanceof android.view.ContextThemeWrapper) {
            return findAppCompatActivity(((android.view.ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }


    /**
     * 检查是否安装了指定的应用包
     */
    public static boolean isAppInstalled(Context context, String appPkg, boolean showMsg) {
        try {
            // Linear scan over the whole installed list, with an exact, case-sensitive match on
            // packageName.
            @SuppressLint("WrongConstant") List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
            if (packageInfos != null) {
                for (PackageInfo info : packageInfos) {
                    if (appPkg.equals(info.packageName)) {
                        return true;
                    }
                }
            }

            if (showMsg) {
                // 未安装此应用程序
                String msg = "未安装此应用程序";
                // Three specific package names get their own not-installed text; any other package
                // uses the generic one.
                if (TextUtils.equals("com.tencent.mm", appPkg)) {
                    msg = "未安装微信";
                } else if (TextUtils.equals("com.tencent.mobileqq", appPkg)) {
                    msg = "未安装QQ";
                } else if (TextUtils.equals("com.eg.android.AlipayGphone", appPkg)) {
                    msg = "未安装支付宝";
                }
                ToastUtils.show(msg);
            }

            return false;

        } catch (RuntimeException ignored) {
        }
        // Reached only when the query or the scan threw a RuntimeException; the method then
        // reports the package as installed and shows no toast.
        return true;
    }

    /**
     * 启动app
     */
    public static void launchApp(Activity activity, String pkgName,
                                   boolean toast) {
        try {
            PackageManager packageManager = activity.getPackageManager();
            // getLaunchIntentForPackage returns null when the package is missing or has no
            // launcher activity. The failure in startActivity that follows lands in the catch,
            // which toasts only when toast is true.
            Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
            activity.startActivity(intent); //调用此段代码，跳转！！！

        } catch (Exception e) {
            e.printStackTrace();
            if (toast) {
                ToastUtils.show("跳转失败");
            }
        }
    }
}
