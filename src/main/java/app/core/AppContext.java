/*
 * Holds app-wide state in one shared instance: the Application reference, an in-memory channel
 * string, many boolean flags, and a few values stored in SharedPrefs. Every static accessor
 * returns that same instance, so a flag written through one is seen through all of them.
 * Field-backed flags live only as long as the process and start false. The popup id and the two
 * home flags go to SharedPrefs on each call, so they survive restarts.
 */
package app.core;

import android.app.Application;

import app.util.SharedPrefs;

public class AppContext {
    /**
     * Static and null until assigned, for example through setApplication, so getApplication
     * returns null before that.
     */
    public static Application application;

    /**
     * Created eagerly when the class loads, so every accessor returns the same object with no
     * locking involved.
     */
    public static AppContext instance = new AppContext();
    /**
     * Null until setChannel is called.
     */
    public String channel;

    public boolean splashShown;
    public boolean firstLaunch;
    public boolean privacyAccepted;

    public boolean adEnabled;
    public boolean loginRequired;
    public boolean newbieEnabled;
    public boolean taskEnabled;
    public boolean notificationEnabled;

    public boolean initialized;
    public boolean locationAllowed;
    public boolean cacheEnabled;

    public boolean signed;
    public boolean permissionFlowShown;
    public boolean storageGranted;
    public boolean needRefresh;
    public boolean paused;
    public boolean redEnvelopeShown;

    /**
     * These refresh and dirty flags stay set until a caller clears them; nothing in this class
     * resets them.
     */
    public boolean homeRefreshNeeded;
    public boolean balanceDirty;
    public boolean videoRewardDirty;
    public boolean headerRefreshNeeded;
    public boolean guideDirty;


    public static Application getApplication() {
        return application;
    }

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * getConfig, getAppState and getPrefs are aliases of getInstance and return the same object;
     * getPrefs does not read SharedPrefs.
     */
    public static AppContext getConfig() {
        return instance;
    }

    public static AppContext getAppState() {
        return instance;
    }

    public static AppContext getPrefs() {
        return instance;
    }


    /**
     * Assigns false to the consent and feature flags; fields not assigned here also start as
     * false, or null for channel.
     */
    public AppContext() {
        splashShown = false;
        firstLaunch = false;
        privacyAccepted = false;
        adEnabled = false;
        loginRequired = false;
        newbieEnabled = false;
        taskEnabled = false;

        notificationEnabled = false;
        locationAllowed = false;
        cacheEnabled = false;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public boolean isNewbieEnabled() {
        return newbieEnabled;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isLocationAllowed() {
        return locationAllowed;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isSplashShown() {
        return splashShown;
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    public boolean isTaskEnabled() {
        return taskEnabled;
    }

    public boolean isPrivacyAccepted() {
        return privacyAccepted;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    public void setNewbieEnabled(boolean newbieEnabled) {
        this.newbieEnabled = newbieEnabled;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setLocationAllowed(boolean locationAllowed) {
        this.locationAllowed = locationAllowed;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSplashShown(boolean splashShown) {
        this.splashShown = splashShown;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    public void setTaskEnabled(boolean taskEnabled) {
        this.taskEnabled = taskEnabled;
    }

    public void setPrivacyAccepted(boolean privacyAccepted) {
        this.privacyAccepted = privacyAccepted;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public boolean isOpenNewPartJob() {
        return privacyAccepted;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public boolean isPermissionFlowShown() {
        return permissionFlowShown;
    }

    public void setPermissionFlowShown(boolean permissionFlowShown) {
        this.permissionFlowShown = permissionFlowShown;
    }

    public boolean isStorageGranted() {
        return storageGranted;
    }

    public void setStorageGranted(boolean storageGranted) {
        this.storageGranted = storageGranted;
    }

    public boolean needsRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setRedEnvelopeShown(boolean redEnvelopeShown) {
        this.redEnvelopeShown = redEnvelopeShown;
    }

    public boolean isHomeRefreshNeeded() {
        return homeRefreshNeeded;
    }

    public void setHomeRefreshNeeded(boolean homeRefreshNeeded) {
        this.homeRefreshNeeded = homeRefreshNeeded;
    }

    public boolean isBalanceDirty() {
        return balanceDirty;
    }

    public void setBalanceDirty(boolean balanceDirty) {
        this.balanceDirty = balanceDirty;
    }

    public boolean isVideoRewardDirty() {
        return videoRewardDirty;
    }

    public void setVideoRewardDirty(boolean videoRewardDirty) {
        this.videoRewardDirty = videoRewardDirty;
    }

    public boolean isHeaderRefreshNeeded() {
        return headerRefreshNeeded;
    }

    public void setHeaderRefreshNeeded(boolean headerRefreshNeeded) {
        this.headerRefreshNeeded = headerRefreshNeeded;
    }

    public boolean isGuideDirty() {
        return guideDirty;
    }

    public void setGuideDirty(boolean guideDirty) {
        this.guideDirty = guideDirty;
    }

    /**
     * Reads SharedPrefs on every call under "home_popup_id" and falls back to the default given
     * here when the key is absent.
     */
    public String getPopupId() {
        return SharedPrefs.getInstance().getStringWithDefault("home_popup_id", "");
    }

    /**
     * Written straight to SharedPrefs, so the id persists across restarts, unlike the field-backed
     * flags.
     */
    public void setPopupId(String popupId) {
        SharedPrefs.getInstance().putString("home_popup_id", popupId);
    }

    /**
     * Persisted flag that reads as false when the key has never been written.
     */
    public boolean isZhuanShown() {
        return SharedPrefs.getInstance().getBoolean("home_zhuan_shown", false);
    }

    public void setZhuanShown(boolean shown) {
        SharedPrefs.getInstance().putBoolean("home_zhuan_shown", shown);
    }

    /**
     * Persisted flag, read with a false default on every call.
     */
    public boolean isZhuanTaskFinished() {
        return SharedPrefs.getInstance().getBoolean("zhuan_task_finished", false);
    }
}
