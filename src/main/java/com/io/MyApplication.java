/*
 * Sets up process-wide state once in onCreate. The static instance and the AppContext application
 * come first, since helpers such as ToastUtils read the application from AppContext. Then come
 * preferences under a package-derived name, the routes, the lifecycle tracker and the channel id,
 * which is stored in AppContext and passed to UMConfigure's preInit and init in that order. ATSDK
 * follows, and last the uid cached in mUuid.
 */
package com.io;

import android.app.Application;
import android.content.Context;

import app.core.AppContext;
import app.manager.ActivityLifecycleTracker;
import app.route.ActivityRoutes;
import app.util.AgentManager;
import app.util.SharedPrefs;

import com.anythink.core.api.ATSDK;
import com.net.entry.GoagalInfo;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application {
    public static MyApplication instance;

    public static String mUuid;

    /**
     * DEVELOP and CPL_AVAILABLE default to false, and nothing in this class changes them.
     */
    public static boolean DEVELOP = false;

    public static boolean CPL_AVAILABLE = false;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.setApplication(this);
        SharedPrefs.init(this, getPackageName() + "ttapp", Context.MODE_PRIVATE);
        ActivityRoutes.registerRoutes();
        ActivityLifecycleTracker.getInstance().register(this);

        String channel = AgentManager.getInstance().getChannelId();
        AppContext.getInstance().setChannel(channel);
        UMConfigure.preInit(this, null, channel);
        UMConfigure.init(this, null, channel, UMConfigure.DEVICE_TYPE_PHONE, null);

        ATSDK.init(this, null, null);

        mUuid = GoagalInfo.get().getUid(this);
    }
}
