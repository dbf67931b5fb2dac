/*
 * Logs an analytics event named share_click_ plus the type, so type "link" gives share_click_link.
 */
package app.core.share.stat;

import app.core.AppContext;

import com.umeng.analytics.MobclickAgent;

public class ShareStatManager {

    public static void report(String type) {
        MobclickAgent.onEvent(AppContext.getApplication(), "share_click_" + type);
    }
}
