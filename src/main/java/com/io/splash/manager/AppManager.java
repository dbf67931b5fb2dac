/*
 * Process-wide singleton for app state: the channel, a ready flag, ad and CPA flags, and strings
 * loaded lazily from an asset. It also opens customer-service screens and records which popups
 * have been shown. The shown ids are kept as one comma-separated string in SharedPrefs under
 * shown_popup_ids. release resets ready, showingAd and cpaMsgNum but leaves channel, strings,
 * cpaOpen and adConfigChanged unchanged.
 */
package com.io.splash.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.core.AppContext;
import app.manager.CacheManager;
import app.manager.UrlConfig;
import app.route.ActivityLauncher;
import app.util.SharedPrefs;

import com.google.gson.Gson;
import com.io.active.bean.Strings;
import com.io.user.bean.UserPopupWindow;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public class AppManager {
    public static AppManager instance;

    public Strings strings;
    public String channel;
    public boolean ready;
    public int cpaMsgNum;
    public boolean cpaOpen;
    public boolean showingAd;
    public boolean adConfigChanged;

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * The first call parses strings.json from the assets with Gson. If reading or parsing fails or
     * yields null, an empty Strings is used instead. The method therefore never returns null, and
     * the asset is read again only while strings is still null.
     */
    public synchronized Strings getStrings() {
        if (strings == null) {
            try {
                InputStream inputStream = AppContext.getApplication().getAssets().open("strings.json");
                InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
                strings = new Gson().fromJson(reader, Strings.class);
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (strings == null) {
                strings = new Strings();
            }
        }
        return strings;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * context is not used; UrlConfig supplies the URL for the given type.
     */
    public void openCustomerService(Context context, int type) {
        ActivityLauncher.openUri(UrlConfig.getInstance().getServiceUrl(type));
    }

    public void openPage(Context context, int type) {
        openCustomerService(context, type);
    }

    public void openQqChat(Context context, int type, String qq) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the chat. If no app handles
            // the scheme, the exception is caught and nothing opens. type is not used.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCpaMsgNum() {
        return cpaMsgNum;
    }

    /**
     * Observers receive cmd_cpa_msg_change only when the count actually changes; setting the same
     * number again sends nothing.
     */
    public void setCpaMsgNum(int cpaMsgNum) {
        if (this.cpaMsgNum != cpaMsgNum) {
            this.cpaMsgNum = cpaMsgNum;
            CacheManager.getInstance().notifyObservers("cmd_cpa_msg_change");
        }
    }

    public boolean isCpaOpen() {
        return cpaOpen;
    }

    public void setCpaOpen(boolean cpaOpen) {
        this.cpaOpen = cpaOpen;
    }

    public boolean isShowingAd() {
        return showingAd;
    }

    public void setShowingAd(boolean showingAd) {
        this.showingAd = showingAd;
    }

    public boolean isAdConfigChanged() {
        return adConfigChanged;
    }

    public void setAdConfigChanged(boolean adConfigChanged) {
        this.adConfigChanged = adConfigChanged;
    }

    /**
     * A null popup, or one without an id, counts as already shown. Ids match only as whole
     * comma-separated entries: with "a,b" stored, id "b" counts as shown and id "ab" does not.
     */
    public boolean isPopupShown(UserPopupWindow popupWindow) {
        if (popupWindow == null || TextUtils.isEmpty(popupWindow.id)) {
            return true;
        }
        String shown = SharedPrefs.getInstance().getStringWithDefault("shown_popup_ids", "");
        return Arrays.asList(shown.split(",")).contains(popupWindow.id);
    }

    /**
     * Appends the id only if it is absent: "" becomes "x", then "x,y", and recording "x" again
     * leaves the value unchanged. An empty id is ignored.
     */
    public void recordPopupShown(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        String shown = SharedPrefs.getInstance().getStringWithDefault("shown_popup_ids", "");
        if (!Arrays.asList(shown.split(",")).contains(id)) {
            SharedPrefs.getInstance().putString("shown_popup_ids", TextUtils.isEmpty(shown) ? id : shown + "," + id);
        }
    }

    public void release() {
        ready = false;
        showingAd = false;
        cpaMsgNum = 0;
    }
}
