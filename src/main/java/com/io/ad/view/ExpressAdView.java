/*
 * Frame layout that loads one ad from AdManager into its express_container. Callers set source,
 * type and code, directly or through setAdInfo, optionally a width and height in dp, and then call
 * loadAd. Type "1" requests a native express ad and renders it with NativeAdRenderer; type "3"
 * requests a banner. Both report to the shared adCallback, which fills the container, collapses it
 * to zero height on failure or close, and passes the measured size to the AdSizeListener after
 * layout.
 */
package com.io.ad.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import ad.control.AdManager;
import ad.nativead.NativeAdRenderer;
import app.adcallback.NativeBannerCallback;
import app.util.Logger;

import com.adjust.prosperous.approximation.R;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.NativeAd;
import com.io.ad.bean.AdConfig;
import com.io.util.ScreenUtils;

/**
 * @desc 信息流广告view
 */
public class ExpressAdView extends FrameLayout   {
    /**
     * Kept between loads; when set, loadNativeAd renders it again instead of requesting a new one,
     * and dislike clears it.
     */
    public NativeAd nativeAd;

    /**
     * adPost is the ad code passed to AdManager.
     */
    public String adPost;
    public String adType;
    public String adSource;
    public AdSizeListener eventListener;

    /**
     * In dp; zero or less means unset and is replaced by the screen width on load.
     */
    public float adWidth;
    /**
     * In dp; used only for the banner request and defaulted to a 600:90 ratio of the width.
     */
    public float adHeight;

    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout that holds express_container, which loadAd looks up.
        View.inflate(context, R.layout.view_express_layout, this);
    }

    public boolean loadAd() {
        Logger.logInfo("ExpressAdView", "loadAd-->adSource:" + adSource + ",adType:" + adType + ",adPost:" + adPost);
        // All three fields must be non-empty; otherwise nothing loads and false is returned, as
        // for an unknown type.
        if (!TextUtils.isEmpty(adSource)&& !TextUtils.isEmpty(adType) && !TextUtils.isEmpty(adPost)) {
            if (adWidth <= 0) adWidth = ScreenUtils.getScreenWidthDp();
            // container is only assigned here, so the callbacks and renderNativeAd do nothing
            // until loadAd has passed the check.
            container = findViewById(R.id.express_container);
            if ("1".equals(adType)) {
                loadNativeAd();
            } else if ("3".equals(adType)) {
                loadExpressAd();
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    public final void loadExpressAd() {
        // Height keeps a 600:90 ratio, e.g. width 360 dp gives 360 * 90 / 600 = 54 dp.
        if (adHeight <= 0) adHeight = adWidth * 90.0F / 600.0F;
        // Passes whatever getActivity finds, null when the context chain holds no Activity.
        AdManager.getInstance().loadBannerAd(getActivity(getContext()),adPost,adWidth,adHeight,adCallback);
    }

    public final void loadNativeAd() {
        // Repeats the width default so direct calls without loadAd still get one; rendering still
        // needs container from loadAd.
        if (adWidth <= 0) adWidth = ScreenUtils.getScreenWidthDp();
        if (nativeAd != null) renderNativeAd();
        else AdManager.getInstance().loadNativeExpressAd(getActivity(getContext()),adPost,1,adWidth,adCallback);
    }

    public final void renderNativeAd() {
        // Nothing happens before loadAd has set container or before an ad is stored.
        if (container == null || nativeAd == null) return;
        // Dislike collapses the container to zero height and destroys the ad, so the next
        // loadNativeAd requests a fresh one.
        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                if (container != null) {
                    container.removeAllViews();
                    container.getLayoutParams().height = 0;
                }
                if (nativeAd != null) {
                    nativeAd.destory();
                    nativeAd = null;
                }
            }
        });
        ATNativeAdView adView = new ATNativeAdView(container.getContext());
        container.removeAllViews();
        container.addView(adView);
        // Width is converted from dp to pixels; height wraps the rendered ad.
        container.getLayoutParams().width = ScreenUtils.dp2px(adWidth);
        container.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        NativeAdRenderer myRender = new NativeAdRenderer(getContext(),ScreenUtils.dp2px(adWidth));
        nativeAd.renderAdView(adView, myRender);
        // prepare receives the click views of the same renderer used for renderAdView, at the same
        // pixel width.
        nativeAd.prepare(adView, myRender.getClickViews(), new LayoutParams(ScreenUtils.dp2px(adWidth), LayoutParams.WRAP_CONTENT));
        // After layout the container's measured pixel size is reported; the listener removes
        // itself only once an eventListener exists, so until then it runs on each layout and does
        // nothing.
        if (sizeLayoutListener != null)
            container.getViewTreeObserver().removeOnGlobalLayoutListener(sizeLayoutListener);
        container.getViewTreeObserver().addOnGlobalLayoutListener(sizeLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (eventListener != null)
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (eventListener != null)
                    eventListener.onSizeChanged(container.getMeasuredWidth(), container.getMeasuredHeight());
            }
        });
    }

    public void setDisLike(boolean disLike) {

    }

    /**
     * Walks down ContextThemeWrapper base contexts until an Activity appears; any other context
     * type gives null.
     */
    private Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return getActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }

    public FrameLayout container;

    private ViewTreeObserver.OnGlobalLayoutListener sizeLayoutListener;



    public void setAdWidth(float adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdHeight(float adHeight) {
        this.adHeight = adHeight;
    }


    /**
     * A null config leaves the fields unchanged; an empty source becomes "8", so the source check
     * in loadAd passes even when the config names none.
     */
    public void setAdInfo(AdConfig adConfig) {
        if (adConfig != null) {
            setAdSource(TextUtils.isEmpty(adConfig.getAd_source())?"8":adConfig.getAd_source());
            setAdType(adConfig.getAd_type());
            setAdPost(adConfig.getAd_code());
        }
    }


    public void setAdPost(String adPost) {
        this.adPost = adPost;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }


    public void setOnAdEventListener(AdSizeListener eventListener) {
        this.eventListener = eventListener;
    }


    /**
     * Shared by both ad types; each result replaces whatever the container holds.
     */
    public NativeBannerCallback adCallback=new NativeBannerCallback() {
        @Override
        public void onAdLoaded(ATNative atNative) {
            Logger.logInfo("ExpressAdView","onSuccessExpressAd-->ATNative");
            if (container!=null&&atNative!=null){
                // Stores the ad first so renderNativeAd and later loadNativeAd calls use it.
                nativeAd=atNative.getNativeAd();
                renderNativeAd();
            }

        }

        @Override
        public void onBannerLoaded(ATBannerView atBannerView) {
            Logger.logInfo("ExpressAdView","onSuccessExpressAd-->ATBannerView");
            if (container != null && atBannerView != null) {
                container.removeAllViews();
                // Defaulted with the 600:90 ratio when unset, while the container itself wraps the banner's
                // height.
                if (adHeight <= 0) adHeight = adWidth * 90.0F / 600.0F;
                container.getLayoutParams().width = ScreenUtils.dp2px(adWidth);
                container.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                container.addView(atBannerView);
                if (sizeLayoutListener != null)
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(sizeLayoutListener);
                container.getViewTreeObserver().addOnGlobalLayoutListener(sizeLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (eventListener!=null)
                            container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (eventListener != null)
                            eventListener.onSizeChanged(container.getMeasuredWidth(), container.getMeasuredHeight());
                    }
                });
            }
        }

        @Override
        public void onError(int code, String message) {
            Logger.logError("ExpressAdView","onError-->code:"+code+",message:"+message);
            // Failure and close both empty the container and set its height to 0 pixels so the
            // view takes no space; eventListener is not told.
            if (container != null) {
                container.removeAllViews();
                container.getLayoutParams().height = 0;
            }
        }

        @Override
        public void onClose() {
            if (container != null) {
                container.removeAllViews();
                container.getLayoutParams().height = 0;
            }
        }
    };



    /**
     * Receives the container's measured width and height in pixels after each successful render.
     */
    public interface AdSizeListener {
        void onSizeChanged(int width, int height);
    }


}
