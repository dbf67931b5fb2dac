/*
 * Renders native ads for the ad SDK's renderer interface into the inflated native_ad_item layout.
 * createView inflates the layout and stores the layout type. renderAdView fills the title,
 * description, call-to-action, icon and media, or for express ads shows only the SDK media at the
 * given width. While rendering it rebuilds clickViews, which getClickViews exposes, and
 * extraViews, and hands closeView and the call-to-action to the ad as extra info.
 */
package ad.nativead;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.adjust.prosperous.approximation.R;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.io.util.ScreenUtils;

import app.core.widget.outline.RoundOutlineProvider;

import java.util.ArrayList;
import java.util.List;

public class NativeAdRenderer implements ATNativeAdRenderer<CustomNativeAd> {
    public Context context;
    public View adView;
    /**
     * Layout type passed to createView; renderAdView compares it with View.GONE to choose the list
     * that receives the call-to-action.
     */
    public int viewVisibility;
    /**
     * Public and may be null; the visibility changes check for null, while the extra-info builder
     * receives it as is.
     */
    public View closeView;

    /**
     * Cleared at the start of each render; extraViews is replaced by a new list instead.
     */
    public List<View> clickViews = new ArrayList<>();
    public List<View> extraViews = new ArrayList<>();

    /**
     * Passed to getAdMediaView and used as the layout width of express media.
     */
    public final int width;

    public NativeAdRenderer(Context context, int width) {
        this.context = context;
        this.width = width;
    }

    public List<View> getClickViews() {
        return clickViews;
    }

    /**
     * Playback starts right away; the prepared listener does nothing.
     */
    public final View createVideoView(Context mContext, String videoUrl) {

        VideoView videoView = new VideoView(mContext);
        videoView.setVideoURI(Uri.parse(videoUrl));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

            }
        });

        videoView.start();

        return videoView;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd customNativeAd) {
        List<View> mCustomViewList = new ArrayList<>();
        // Clearing keeps views from the previous ad out of the clickable set.
        clickViews.clear();

        FrameLayout mIconFrameLayout = view.findViewById(R.id.native_ad_image);
        FrameLayout mMediaFrameLayout = view.findViewById(R.id.native_ad_content);
        // Outline providers exist only from API 21, so older devices get square media corners; the
        // radius is 5 dp in pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int radius = ScreenUtils.dp2px(5.0F);
            mMediaFrameLayout.setOutlineProvider(new RoundOutlineProvider(radius));
        }

        TextView mTitleView = view.findViewById(R.id.native_ad_title);
        TextView mDesView = view.findViewById(R.id.native_ad_desc);
        TextView mCtaView = view.findViewById(R.id.native_ad_install_btn);

        // Clearing text first keeps a reused view from showing the previous ad's text in the
        // express path, which returns before text is bound.
        mTitleView.setText("");
        mDesView.setText("");
        mCtaView.setText("");
        mTitleView.setText("");

        // The call-to-action is registered as a custom view for every ad, express or not.
        mCustomViewList.add(mCtaView);
        customNativeAd.setExtraInfo(new CustomNativeAd.ExtraInfo.Builder()
                        .setCloseView(closeView)
                        .setCustomViewList(mCustomViewList)
                        .build()
        );

        extraViews = new ArrayList<>();
        // Example: createView called with View.GONE puts the call-to-action in extraViews; any
        // other layout type puts it in clickViews.
        if (viewVisibility == View.GONE) {
            extraViews.add(mCtaView);
        } else {
            clickViews.add(mCtaView);
        }

        // Emptying the containers stops a re-render from stacking the previous icon or media.
        mIconFrameLayout.removeAllViews();
        mMediaFrameLayout.removeAllViews();
        // In the express path this view is added without a null check; in the normal path a null
        // value falls through to the video or image fallback.
        View adMark = customNativeAd.getAdMediaView(mMediaFrameLayout, width);
        // Express ads draw their own content, so text, icon and close view are hidden and the
        // method returns before title or description join clickViews.
        if (customNativeAd.isNativeExpress()) {
            mTitleView.setVisibility(View.GONE);
            mDesView.setVisibility(View.GONE);
            mCtaView.setVisibility(View.GONE);
            mIconFrameLayout.setVisibility(View.GONE);
            if (closeView != null) {
                closeView.setVisibility(View.GONE);
            }
            // addView throws IllegalStateException for a view that still has a parent, so it is
            // detached first.
            if (adMark.getParent() != null) {
                ((ViewGroup) adMark.getParent()).removeView(adMark);
            }
            mMediaFrameLayout.addView(adMark, new FrameLayout.LayoutParams(
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            );
            return;
        } else {
            // The descibe section is made visible here, but the express path does not hide it.
            view.findViewById(R.id.native_ad_descibe).setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.VISIBLE);
            mDesView.setVisibility(View.VISIBLE);
            mCtaView.setVisibility(View.VISIBLE);
            mIconFrameLayout.setVisibility(View.VISIBLE);
            if (closeView != null) {
                closeView.setVisibility(View.VISIBLE);
            }
        }
        // The SDK's own icon view is used when present; otherwise an image view loads the icon URL
        // and is clickable. The image view is created either way.
        View mCustomLogoView = customNativeAd.getAdIconView();
        ATNativeImageView mAtNativeImageView = new ATNativeImageView(context);

        if (mCustomLogoView == null) {
            mIconFrameLayout.addView(mAtNativeImageView);
            mAtNativeImageView.setImage(customNativeAd.getIconImageUrl());
            clickViews.add(mAtNativeImageView);
        } else {
            mIconFrameLayout.addView(mCustomLogoView);
        }

        // Media priority: SDK media view filling the frame, then a centered video when a video URL
        // exists, then the main image, which is clickable.
        if (adMark != null) {
            if (adMark.getParent() != null) {
                ((ViewGroup) adMark.getParent()).removeView(adMark);
            }
            mMediaFrameLayout.addView(adMark, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            );
        } else {

            if (!TextUtils.isEmpty(customNativeAd.getVideoUrl())) {
                View view1 = createVideoView(context, customNativeAd.getVideoUrl());
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                view1.setLayoutParams(lp);
                mMediaFrameLayout.addView(view1, lp);
            } else {
                ATNativeImageView mAtNativeImageView2 = new ATNativeImageView(context);
                mAtNativeImageView2.setImage(customNativeAd.getMainImageUrl());
                FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mAtNativeImageView2.setLayoutParams(lp2);
                mMediaFrameLayout.addView(mAtNativeImageView2, lp2);
                clickViews.add(mAtNativeImageView2);
            }

        }
        mTitleView.setText(customNativeAd.getTitle());
        mDesView.setText(customNativeAd.getDescriptionText());
        // An empty call-to-action text hides the button, overriding the VISIBLE set above.
        if (!TextUtils.isEmpty(customNativeAd.getCallToActionText())) {
            mCtaView.setVisibility(View.VISIBLE);
            mCtaView.setText(customNativeAd.getCallToActionText());
        } else {
            mCtaView.setVisibility(View.GONE);
        }
        // Title and description are clickable for every non-express ad.
        clickViews.add(mTitleView);
        clickViews.add(mDesView);
    }

    @Override
    public View createView(Context context, int currentLayoutType) {
        // The layout type is stored for the next renderAdView call to read.
        adView = LayoutInflater.from(context).inflate(R.layout.native_ad_item, null);
        viewVisibility = currentLayoutType;

        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        return adView;
    }

}
