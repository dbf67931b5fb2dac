/*
 * Turns route strings and key/value maps into Intents and starts them from the application
 * context. For a uri with scheme lezhuan, parseUriParams builds a string map whose type value
 * picks a class name from typeClassNames; every entry of that map becomes an extra. The
 * typeClassNames map stays empty until registerTypes runs, which ActivityRoutes.registerRoutes
 * does. Host jump goes through buildTrackedUriIntent, which can log an analytics event, and host
 * navigation goes through buildIntentFromMap. Any other scheme opens as an ACTION_VIEW intent.
 * Every launch passes through startActivity(Intent), which adds the task flags.
 */
package app.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import app.core.AppContext;
import app.login.core.LoginManager;
import app.util.AppUtils;

import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

/**
 * Activity 跳转相关
 * Activity route
 */
public class ActivityLauncher {

    /**
     * Read once at class initialization, so AppContext must already hold the application when this
     * class is first used. Every builder and startActivity use this context.
     */
    public static Context appContext = AppContext.getApplication();

    /**
     * Until registerTypes runs, every lookup returns null, and routed uris fall back to the main
     * activity.
     */
    public static HashMap<String,String> typeClassNames = new HashMap();

    public static Intent createIntent(String className) {
        Intent i = new Intent();
        i.setClassName(appContext, className);
        return i;
    }

    public static Intent createIntentWithExtras(String className, String ... params) {
        Intent i = createIntent(className);

        // A null array or an odd count leaves the intent with no extras at all, rather than
        // dropping only the unpaired key; for example ("a","1","b") adds nothing.
        if(params == null || params.length % 2 !=0) {
            return i;
        }

        // Params alternate key and value: ("id","7","from","home") yields the extras id=7 and
        // from=home.
        for(int index = 0; index < params.length; index+=2) {
            i.putExtra(params[index], params[index+1]);
        }
        return i;
    }

    /**
     * 构造一个打开 Uri 的 Intent（没有添加埋点）
     *
     * @param uri 要打开的 uri
     * @return Intent
     */
    public static Intent buildUriIntent(String uri){
        return buildTrackedUriIntent(uri, false, "");
    }

    /**
     * 构造一个打开 Uri 的 Intent
     *
     * @param uri 要打开的 uri
     * @param trackedSelectedFlag 是否添加埋点
     * @param selectedFlag 埋点事件前缀
     * @return Intent
     */
    public static Intent buildTrackedUriIntent(String uri, boolean trackedSelectedFlag, String selectedFlag) {

        Intent intent = new Intent();
        // Every entry, including uri_cl and type, becomes a string extra below.
        HashMap params = parseUriParams(uri);

        // A null or unregistered type gives a null class name, which skips tracking and selects
        // the main-activity fallback.
        String className = resolveClassName((String) params.get("type"));
        if (trackedSelectedFlag && !TextUtils.isEmpty(className)) {
            // A null prefix is replaced so the concatenation below can't produce a leading "null".
            if(TextUtils.isEmpty(selectedFlag)) {
                selectedFlag = "";
            }

            // Only these two destinations get a suffix. For example, prefix "home_" with the web
            // view class logs "home_ad_click_web", while any other class logs the bare prefix,
            // possibly empty.
            if(ActivityRoutes.xwGameWebActivity.equals(className)){
                selectedFlag = selectedFlag + "ad_click_game_shanwan";
            }else if(ActivityRoutes.webViewActivity.equals(className)){
                selectedFlag = selectedFlag + "ad_click_web";
            }

            MobclickAgent.onEvent(AppContext.getApplication().getApplicationContext(), selectedFlag);
        }
        if (!TextUtils.isEmpty(className)) {
            intent.setClassName(appContext, className);
        } else {
            //  统一跳转到首页
            intent.setClassName(appContext, ActivityRoutes.mainActivity);
            // CLEAR_TOP reuses an existing main activity by finishing the activities above it,
            // rather than stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        Set<String> keys = params.keySet();
        for (String key : keys) {
            // The cast holds because parseUriParams stores only strings or null.
            intent.putExtra(key, (String)params.get(key));
        }
        return intent;
    }

    /**
     * 用应用上下文通过 map 构建 Intent
     *
     * @param params
     * @return Intent
     */
    public static Intent buildNavigationIntent(HashMap<String, String> params) {
        // The intent is built with the application context, so it is meant to be started through
        // startActivity(Intent), which adds NEW_TASK.
        return buildIntentFromMap(params, appContext);
    }

    /**
     * 通过 map 方法构建 Intent
     *
     * @param params
     * @param context
     * @return
     */
    public static Intent buildIntentFromMap(HashMap<String, String> params, Context context) {
        Intent i = new Intent();
        // Unlike buildTrackedUriIntent, an unresolved type falls back to the main activity without
        // CLEAR_TOP, and no analytics event is sent.
        String clazz = resolveClassName(params.get("type"));
        if (!TextUtils.isEmpty(clazz)) {
            i.setClassName(context, clazz);
        } else {
            i.setClassName(context,ActivityRoutes.mainActivity);
        }
        for (String key: params.keySet()) {
            i.putExtra(key, params.get(key));
        }
        return i;
    }

    /**
     * 通过 type 拿到对应的 className
     *
     * @param type uri 带的类型
     * @return ClassName
     */
    public static String resolveClassName(String type){
        // A null or unregistered type returns null; HashMap accepts a null key.
        return typeClassNames.get(type);
    }

    public static void registerTypes(HashMap<String,String> types) {
        // Entries for a type already present are overwritten.
        typeClassNames.putAll(types);
    }

    public static boolean isExternalUri(String uri) {
        Uri url = Uri.parse(uri);
        String scheme = url.getScheme();
        return  scheme  != null ? !scheme.contains("http") : false;
    }

    public static HashMap parseUriParams(String uri) {
        HashMap params = new HashMap();
        // The full raw uri is kept under uri_cl so the destination receives it as an extra.
        params.put("uri_cl", uri);

        /*跳转类型*/
        Uri parsedUri = Uri.parse(uri);
        // The value is null when the query has no type, and that null is still stored.
        String type = parsedUri.getQueryParameter("type");
        params.put("type", type);

        String content = null;

        try {

            final String CONTENT = "content";
            // This matches the first occurrence anywhere in the string, not only a query key named
            // content.
            int index = uri.indexOf(CONTENT);

            if(index > -1) {
                // 跳过 "content" 及其后的一个字符
                int startIndex = index + CONTENT.length();
                // Skips one separator character, normally '='. For example,
                // "...&content=%7B%22id%22%3A1%7D" gives "%7B%22id%22%3A1%7D", which decodes to
                // {"id":1}. If the uri ends right after the word, substring throws and the catch
                // runs with content still null.
                content = uri.substring(startIndex+1);
                // Type 49 payloads reach the JSON parser undecoded.
                if(!"49".equals(type)){
                    content = URLDecoder.decode(content, "UTF-8");
                }
            }

            if(!TextUtils.isEmpty(content)) {
                // The content must be a JSON object. Each top-level key becomes an entry, with
                // nested values kept as their JSON text, and keys such as type or uri_cl overwrite
                // the earlier entries.
                JSONObject jsonObject = new JSONObject(content);
                Iterator<String> keys = jsonObject.keys();
                while(keys.hasNext()) {
                    String key = keys.next();
                    String value = jsonObject.optString(key);
                    params.put(key, value);
                }
            }

        } catch (Exception ex) {
            // Decode and JSON errors are swallowed. The raw content, still encoded if decoding
            // failed, is stored under content so the destination can handle it.
            ex.printStackTrace();

            if(!TextUtils.isEmpty(content)) {
                params.put("content", content);
            }
        }

        return params;
    }

    /**
     * 打开 Uri（没有埋点）
     * @param uri
     */
    public static void openUri(String uri) {
        openUriTracked(uri,false,"");
    }

    /**
     * 打开 Uri，need_sign 为 "1" 时先检查登录
     * @param uri
     * @param activity
     */
    public static void openUriWithSignCheck(String uri, Activity activity) {
        // An empty or null uri is ignored.
        if (TextUtils.isEmpty(uri)){
            return;
        }

        Uri url = Uri.parse(uri);
        Intent intent = null;
        // Routes like openUriTracked, but builds the intent first so its need_sign extra can be
        // checked before launching.
        if("lezhuan".equalsIgnoreCase(url.getScheme())) {
            HashMap params = parseUriParams(uri);
            if("jump".equalsIgnoreCase(url.getHost())) {
                // A missing type, or a host other than jump or navigation, leaves intent null, so
                // nothing launches.
                if(!TextUtils.isEmpty((String)params.get("type"))) {
                    intent = buildTrackedUriIntent(uri,false,"");
                }
            } else if("navigation".equalsIgnoreCase(url.getHost())){
                // The entry becomes an extra telling the destination it was reached through
                // navigation.
                params.put("intent", "navigation");

                if(!TextUtils.isEmpty((String)params.get("type"))) {
                    intent = buildNavigationIntent(params);
                }
            }

            if (intent != null) {
                // 类型为需要验证登录
                if ("1".equals(intent.getStringExtra("need_sign")) && LoginManager.getInstance().needLogin(activity)) {
                    return;
                }
                startActivity(intent);
            }
        } else {
            try {
                // A uri that isn't lezhuan goes to whatever handler the system resolves. Failures
                // such as no matching activity are caught and logged.
                Intent i = new Intent(Intent.ACTION_VIEW, url);
                startActivity(i);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 需要时先验证登录，再打开 Uri
     *
     * @param uri
     * @param needSign 是否需要验证登录
     * @param context
     */
    public static void openUriWithLoginCheck(String uri, boolean needSign, Context context) {
        if(needSign){
            // The login check runs against the AppCompatActivity found from the given context.
            AppCompatActivity activity = AppUtils.findAppCompatActivity(context);
            if (LoginManager.getInstance().needLogin(activity)) {
                return;
            }
        }
        // Opens the uri without analytics tracking.
        openUriTracked(uri,false,"");
    }

    /**
     * 打开 Uri
     * @param uri
     * @param trackedSelectedFlag
     * @param selectedFlag
     */
    public static void openUriTracked(String uri, boolean trackedSelectedFlag, String selectedFlag) {
        if (TextUtils.isEmpty(uri)){
            return;
        }

        Uri url = Uri.parse(uri);
        if("lezhuan".equalsIgnoreCase(url.getScheme())) {
            // The map is used here only to check type; the jump branch parses the uri again inside
            // buildTrackedUriIntent.
            HashMap params = parseUriParams(uri);
            if("jump".equalsIgnoreCase(url.getHost())) {
                if(!TextUtils.isEmpty((String)params.get("type"))) {
                    // The analytics flag and prefix are forwarded only for the jump host;
                    // navigation never logs an event.
                    startActivity(buildTrackedUriIntent(uri, trackedSelectedFlag, selectedFlag));
                }
            } else if("navigation".equalsIgnoreCase(url.getHost())){
                params.put("intent", "navigation");
                if(!TextUtils.isEmpty((String)params.get("type"))) {
                    startActivity(buildNavigationIntent(params));
                }
            }
        } else {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, url);
                startActivity(i);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void startActivity(String className) {
        startActivity(createIntent(className));
    }

    public static void startActivity(String className, String ...params) {
        startActivity(createIntentWithExtras(className, params));
    }

    public static void startActivity(Intent intent) {
        // This one class opens as a separate document with MULTIPLE_TASK, so each launch can
        // create its own task instead of reusing an existing one.
        if (intent.getComponent() != null && intent.getComponent().getClassName().equals(ActivityRoutes.cpsHtmlGameActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        } else {
            // NEW_TASK is required when starting from a non-activity context such as appContext.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        appContext.startActivity(intent);
    }

    public static boolean isAppRoute(String uri) {
        // True only for a non-empty string whose scheme is lezhuan, compared case-insensitively.
        return !TextUtils.isEmpty(uri) && "lezhuan".equalsIgnoreCase(Uri.parse(uri).getScheme());
    }

    /**
     * This and the openUrl, openLink, openPageUrl, open, launch and openScheme methods below only
     * forward to openUri or openUriWithLoginCheck.
     */
    public static void openUrl(String uri) {
        openUri(uri);
    }

    public static void openUrl(String uri, boolean needSign, Context context) {
        openUriWithLoginCheck(uri, needSign, context);
    }

    public static void openLink(String uri) {
        openUri(uri);
    }

    public static void openLinkWithSign(String uri, boolean needSign, Context context) {
        openUriWithLoginCheck(uri, needSign, context);
    }

    public static void openPageUrl(String uri, boolean needSign, Activity activity) {
        openUriWithLoginCheck(uri, needSign, activity);
    }

    public static void open(String uri) {
        openUri(uri);
    }

    public static void launch(String uri) {
        openUri(uri);
    }

    public static void openScheme(String uri) {
        openUri(uri);
    }
}
