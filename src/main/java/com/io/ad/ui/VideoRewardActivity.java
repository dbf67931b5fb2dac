/*
 * Hosts one rewarded video. The static starter packs source, type, code id, name, position and
 * tips into an Intent; initData reads them back and asks AdManager to load the ad. adListener
 * shows the ad, records source, ecpm and the shown, loaded and clicked state, and closes the
 * screen when the ad closes. finish() turns that shared state into a single AdConfig, or null when
 * no reward result arrived, pushes it to RewardVideoManager's subject and completes it. When
 * MyApplication.DEVELOP is set, loading is skipped, the error screen is shown and finish() emits a
 * config with a random ecpm instead.
 */
package com.io.ad.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AppContext;
import app.countdown.DownloadManager;
import app.adcallback.RewardVideoCallback;
import ad.control.VideoTipsManager;
import ad.control.AdManager;
import ad.control.RewardVideoManager;
import app.manager.AdStatisticsManager;
import app.manager.CacheManager;
import app.route.ActivityLauncher;
import app.util.DimenUtils;

import com.adjust.prosperous.approximation.R;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.io.MyApplication;
import com.io.ad.bean.AdConfig;
import com.io.base.BaseActivity;
import com.io.splash.bean.VideoTips;
import com.io.splash.manager.AppManager;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;

/**
 * Registers itself as an application-wide lifecycle callback from onCreate to onDestroy; every
 * callback method is empty.
 */
public class VideoRewardActivity extends BaseActivity implements Application.ActivityLifecycleCallbacks {
    /**
     * Intent extra keys; startRewardVideoActvity writes and initData reads under the same
     * constants, so the values only round-trip while both sides use these keys.
     */
    private final static String AD_SOURCE = "ad_source";
    private final static String AD_TYPE = "ad_type";
    private final static String AD_CODE = "code_id";
    private final static String AD_NAME = "name";
    private final static String AD_POSITION="adPosition";
    private final static String TIPS="tipsBean";
    private final static String AD_CLCICK="adClick";

    /**
     * Filled from the Intent in initData; adSource is later overwritten by the source that
     * adListener reports.
     */
    public String codeId;
    public String adName;
    public String adSource;
    public String adType;
    public String adPosition;
    /**
     * Stays null until onPlayStart or onRewardResult stores a value; onRewardResult treats an
     * empty value as the sign that reporting has not happened yet.
     */
    public String ecpm;

    /**
     * Set only by onRewardResult; outside DEVELOP mode finish() builds a config only when this is
     * true.
     */
    public boolean adLoaded =false;

    /**
     * True once the ad played, rewarded or was clicked; after that a late load failure no longer
     * switches the screen to the error view.
     */
    public boolean adShown=false;

    /**
     * Copied into the emitted AdConfig as the user-click flag.
     */
    public boolean clicked;

    public VideoTips tips;

    public TextView loadingText;
    public ImageView loadingImage;
    public TextView backText;

    @Override
    public void initData() {
        // Reset so that onError can show the error view for this load.
        adShown=false;
        Intent mIntent = getIntent();
        codeId = mIntent.getStringExtra(AD_CODE);
        adName=mIntent.getStringExtra(AD_NAME);
        adSource = mIntent.getStringExtra(AD_SOURCE);
        adType = mIntent.getStringExtra(AD_TYPE);
        adPosition=mIntent.getStringExtra(AD_POSITION);
        tips=(VideoTips) mIntent.getSerializableExtra(TIPS);
        mIntent.getBooleanExtra(AD_CLCICK,false);
        // In DEVELOP mode no ad is requested; the error screen with a fixed message appears and
        // the user leaves through backText, which runs finish() with a random ecpm.
        if (MyApplication.DEVELOP){
            showError("测试流程,跳过广告");
        }else{
            loadRewardVideo();
        }

    }

    @Override
    public void initViews() {
        loadingText=findViewById(R.id.video_loading_text);
        backText=findViewById(R.id.video_back_text);
        loadingImage=findViewById(R.id.video_loading_img);
        // Hidden while loading; showError makes it visible so the user has a way out.
        backText.setVisibility(View.GONE);
        loadingText.setText(AppManager.getInstance().getStrings().getReward_video_load());
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the overridden finish(), which emits the result to RewardVideoManager.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_video);
        setSwipeBackEnable(false);
        // Paired with the unregister in onDestroy, so the application drops this listener when the
        // screen is destroyed.
        MyApplication.getInstance().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().unregisterActivityLifecycleCallbacks(this);
    }

    /**
     * Requires initViews to have run, since it uses backText, loadingText and loadingImage; a null
     * or empty message leaves the video_error text unchanged.
     */
    public final void showError(String errorMsg){
        MobclickAgent.onEvent(AppContext.getApplication(),"show_video_error");
        backText.setVisibility(View.VISIBLE);
        loadingText.setText(AppManager.getInstance().getStrings().getReward_video_error());
        loadingImage.setImageResource(R.drawable.ic_phswd_video_fzjxj_failed);
        if (!TextUtils.isEmpty(errorMsg)){
            TextView textView=findViewById(R.id.video_error);
            textView.setText(errorMsg);
        }

    }

    public final void loadRewardVideo() {
        // The load result comes back through adListener, not as a return value.
        AdManager.getInstance().loadRewardAd(codeId, adListener);
    }

    /**
     * Callbacks from AdManager; they write the activity's fields through the private setters so
     * that finish() can build the result from them.
     */
    public RewardVideoCallback adListener=new RewardVideoCallback() {
        @Override
        public void onAdLoaded(ATRewardVideoAd atRewardVideoAd) {
            // An ad that arrives after finishing has started, or that is not ready, is not shown
            // and the loading screen stays.
            if (!VideoRewardActivity.this.isFinishing()&&atRewardVideoAd!=null&&atRewardVideoAd.isAdReady()){
                atRewardVideoAd.show(VideoRewardActivity.this);
            }
        }

        @Override
        public void onError(int code, String message) {
            // Ignored once adShown is true, so a failure reported after playback or a click keeps
            // the screen as it is.
            if (isAdShown()) return;
            showError(message);
        }

        @Override
        public void onPlayStart(String adSource, String ecpm) {
            // Treated as a shown ad: stores the reported source and ecpm, logs the impression and
            // may show tips, but leaves adLoaded false, so outside DEVELOP mode finish() emits
            // null.
            setAdShown(true);
            setAdSource(adSource);
            setEcpm(ecpm);
            AdStatisticsManager.getInstance().reportAdLog(adSource,getAdType(),getCodeId(),getAdPosition());
            // Tips show only when the tips switch is "1" and the flag matching the current source
            // is "1": source "1" with getTips_show_csj, "3" with getTips_show_gdt, "5" with
            // getTips_show_ks; any other source shows none.
            if (getTips()!=null&& "1".equals(getTips().getOffon())){
                if (("1".equals(getAdSource())&&"1".equals(getTips().getTips_show_csj())
                        ||("3".equals(getAdSource())&&"1".equals(getTips().getTips_show_gdt())))
                ||("5".equals(getAdSource())&&"1".equals(getTips().getTips_show_ks()))){
                    VideoTipsManager.getInstance().showTips(getTips());
                }
            }
            // Only for the ad with this exact name, a download refresh matching the source runs:
            // "3" and "5" each have their own, and any other source, null included, falls to
            // refreshPangleFiles.
            if ("财神爷".equals(getAdName())){
                if ("3".equals(adSource)){
                    DownloadManager.getInstance().refreshQqApkFiles();
                }else if ("5".equals(adSource)){
                    DownloadManager.getInstance().refreshKsadFiles();
                }else{
                    DownloadManager.getInstance().refreshPangleFiles();
                }
            }
        }

        @Override
        public void onRewardResult(boolean isRewared, String adSource) {
            setAdShown(true);
            setAdLoaded(true);
            // An empty source from the callback keeps the one already stored.
            if (!TextUtils.isEmpty(adSource)) setAdSource(adSource);
            // The home video (position "1") has its reward verified by the server under the ad's show id.
            if ("1".equals(getAdPosition())) EventBus.getDefault().post(AdManager.getInstance().showId, "HOME_VIDEO_ON_VERIFY");
            // Reporting, tips and refresh run only while ecpm is still empty; if onPlayStart
            // already stored a non-empty ecpm they are skipped, so the impression is logged once.
            // Here the ecpm comes from AdManager instead.
            if (TextUtils.isEmpty(getEcpm())){
                setEcpm(AdManager.getInstance().getEcpm());
                AdStatisticsManager.getInstance().reportAdLog(adSource,getAdType(),getCodeId(),getAdPosition());
                if (getTips()!=null&& "1".equals(getTips().getOffon())){
                    if (("1".equals(getAdSource())&&"1".equals(getTips().getTips_show_csj())
                            ||("3".equals(getAdSource())&&"1".equals(getTips().getTips_show_gdt())))
                            ||("5".equals(getAdSource())&&"1".equals(getTips().getTips_show_ks()))){
                        VideoTipsManager.getInstance().showTips(getTips());
                    }
                }
                if ("财神爷".equals(getAdName())){
                    if ("3".equals(adSource)){
                        DownloadManager.getInstance().refreshQqApkFiles();
                    }else if ("5".equals(adSource)){
                        DownloadManager.getInstance().refreshKsadFiles();
                    }else{
                        DownloadManager.getInstance().refreshPangleFiles();
                    }
                }
            }
        }

        @Override
        public void onAdClose() {
            // Pending tips hiding is canceled before the screen closes; finish() then emits the
            // result.
            VideoTipsManager.getInstance().cancelHide();
            VideoRewardActivity.this.finish();
        }

        @Override
        public void onClick() {
            // A click also counts as shown, so a later load failure is ignored.
            setAdShown(true);
            setClicked(true);
        }
    };

    /**
     * All values travel as Intent extras under the key constants and are read back in initData of
     * the new screen.
     */
    public static void startRewardVideoActvity(String adSource,String adType,String codeId,String name,String adPosition,boolean adCLick,VideoTips tipsSite){
        Intent mIntent = ActivityLauncher.createIntent(VideoRewardActivity.class.getName());
        mIntent.putExtra(AD_SOURCE,adSource);
        mIntent.putExtra(AD_TYPE,adType);
        mIntent.putExtra(AD_CODE,codeId);
        mIntent.putExtra(AD_NAME,name);
        mIntent.putExtra(AD_POSITION,adPosition);
        mIntent.putExtra(AD_CLCICK,adCLick);
        mIntent.putExtra(TIPS,tipsSite);
        ActivityLauncher.startActivity(mIntent);
    }

    @Override
    public void finish() {
        // The screen closes first, then AdManager is released, one value (config or null) is sent
        // to the subject, the subject is completed, and the cache_reward observers are notified,
        // in that order.
        super.finish();
        AdManager.getInstance().release();
        if (MyApplication.DEVELOP){
            AdConfig adConfig=new AdConfig();
            adConfig.setAd_source(adSource);
            adConfig.setAd_type(adType);
            adConfig.setAd_code(codeId);
            adConfig.setUserClick(clicked);
            // The ecpm is a random number from randomInRange(10000, 30000), turned into a string,
            // since no ad ran to supply one.
            adConfig.setEcpm(DimenUtils.randomInRange(10000,30000)+"");
            RewardVideoManager.getInstance().getOrCreateSubject().onNext(adConfig);
        }else{
            AdConfig adConfig=null;
            // Without a reward result the subject receives null, even when onPlayStart stored a
            // source and ecpm.
            if (adLoaded){
                adConfig=new AdConfig();
                adConfig.setAd_source(adSource);
                adConfig.setAd_type(adType);
                adConfig.setAd_code(codeId);
                adConfig.setUserClick(clicked);
                adConfig.setEcpm(ecpm);
            }
            RewardVideoManager.getInstance().getOrCreateSubject().onNext(adConfig);
        }
        // Completes the subject after its single value; cache observers are told only afterwards.
        RewardVideoManager.getInstance().getOrCreateSubject().onCompleted();
        CacheManager.getInstance().notifyObservers("cache_reward");
    }

    /**
     * Empty lifecycle callback; registration has no effect beyond holding this listener.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private boolean isAdShown() {
        return adShown;
    }

    /**
     * Setters return the value they store; the callers ignore it.
     */
    private boolean setAdShown(boolean adShown) {
        this.adShown = adShown;
        return adShown;
    }

    private boolean setAdLoaded(boolean adLoaded) {
        this.adLoaded = adLoaded;
        return adLoaded;
    }

    private String getCodeId() {
        return codeId;
    }

    private String getAdName() {
        return adName;
    }

    private String getAdSource() {
        return adSource;
    }

    private String setAdSource(String adSource) {
        this.adSource = adSource;
        return adSource;
    }

    private String getEcpm() {
        return ecpm;
    }

    private String setEcpm(String ecpm) {
        this.ecpm = ecpm;
        return ecpm;
    }

    private String getAdType() {
        return adType;
    }

    private String getAdPosition() {
        return adPosition;
    }

    private VideoTips getTips() {
        return tips;
    }

    private boolean setClicked(boolean clicked) {
        this.clicked = clicked;
        return clicked;
    }
}
