/*
 * Wraps Glide requests that load into an ImageView, a GifImageView or a bitmap callback, through a
 * singleton from getInstance. Short overloads fill in a null context, which falls back to the
 * view's context, and default drawables, then call one of a few full variants. String models
 * ending in ".gif" or ".GIF" are forced to decode as animated GIFs, while others load as bitmaps
 * or drawables. Most requests use DiskCacheStrategy.DATA. Exceptions thrown while building a
 * request are printed and swallowed; loadBitmap also reports them to its callback.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.adjust.prosperous.approximation.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import app.common.glide.transform.GlideCircleTransform;
import app.core.widget.outline.RoundOutlineProvider;
import pl.droidsonroids.gif.GifImageView;

public class ImageLoader {

    /**
     * Created lazily by getInstance under the class lock; volatile, so the reference is seen
     * across threads.
     */
    public static volatile ImageLoader instance;
    public static ImageLoader getInstance() {
        synchronized (ImageLoader.class) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
            return instance;
        }
    }

    /**
     * @param ctx 上下文(如果为null，则尝试取传进来的View中的Context)
     * @param obj 可以为  url、uri、file、res
     * */
    public void loadImage(final Context ctx,final ImageView view,final Object obj,final int placeHolderId) {
        // Nothing checks view or obj first. A null view with a null ctx fails in getContext, and
        // that failure reaches only the catch below.
        try {
            if(obj instanceof String){
                // The extension test matches only the all-lower and all-upper forms, so ".Gif"
                // goes to the bitmap branch.
                if(((String) obj).endsWith(".GIF") || ((String) obj).endsWith(".gif")){
                    // In the GIF branch, the default cover is the placeholder and placeHolderId is
                    // the error drawable. loadImage(view, obj) passes the cover for both.
                    RequestBuilder<GifDrawable> gifDrawableRequest = Glide.with(null == ctx ? view.getContext() : ctx)
                            .asGif().load((String) obj)
                            .fitCenter()
                            .placeholder(R.drawable.ic_gfryb_default_item_oeoms_cover)
                            .error(placeHolderId)
                            .diskCacheStrategy(DiskCacheStrategy.DATA);
                    gifDrawableRequest.listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            // Returning false leaves the error drawable to Glide's own target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Sets the drawable on the view directly. Returning false then lets
                            // Glide's target handle the resource too, which sets it again and
                            // starts the animation.
                            if (resource != null) {
                                view.setImageDrawable(resource);
                            }
                            return false;
                        }
                    });

                    gifDrawableRequest.into(view);
                }
                else{
                    // Non-GIF strings decode to a bitmap with only an error drawable and no
                    // placeholder; dontAnimate skips the transition.
                    RequestBuilder<Bitmap> gifDrawableRequest = Glide.with(null == ctx ? view.getContext() : ctx)
                            .asBitmap().load(obj)
                            .error(placeHolderId)
                            .dontAnimate()
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.DATA);

                    gifDrawableRequest.into(new BitmapImageViewTarget(view) {

                        @Override
                        public void setResource(Bitmap resource) {
                            super.setResource(resource);
                        }
                    });
                }
            }
            else{
                // Same request as the non-GIF string branch, except that this one also passes the
                // default cover as the placeholder.
                RequestBuilder<Bitmap> gifDrawableRequest = Glide.with(null == ctx ? view.getContext() : ctx)
                        .asBitmap().load(obj)
                        .placeholder(R.drawable.ic_gfryb_default_item_oeoms_cover)
                        .error(placeHolderId)
                        .dontAnimate()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.DATA);

                gifDrawableRequest.into(new BitmapImageViewTarget(view) {

                    @Override
                    public void setResource(Bitmap resource) {
                        super.setResource(resource);
                    }
                });
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadImage(final ImageView view,final Object obj) {
        // Passes the default cover as the error drawable; whether a placeholder is also set
        // depends on which branch the four-argument variant takes.
        loadImage(null,view,obj,R.drawable.ic_gfryb_default_item_oeoms_cover);
    }

    /**
     * @param ctx 上下文(如果为null，则尝试取传进来的View中的Context)
     * @param obj 可以为 url、uri、file、res
     * */
    public void loadCircleImage(final Context ctx,final ImageView view,final Object obj,final int placeHolderId) {
        // Returns without loading when the view or its context is missing, leaving the view as it
        // was.
        if (null == view || null == view.getContext()) {
            return;
        }

        try {
            // The round shape comes from GlideCircleTransform. The default user head drawable goes
            // to placeholder, and placeHolderId goes to error.
            Glide.with(null == ctx ? view.getContext() : ctx)
                    .load(obj)
                    .placeholder(R.drawable.ic_xirria_default_user_mbkp_head)
                    .error(placeHolderId)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .dontAnimate()
                    .transform(new GlideCircleTransform())
                    .into(view);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * @param obj 可以为 url、uri、file、res
     */
    public void loadCircleImage(final ImageView view,final Object obj) {
        // The default head drawable ends up as both placeholder and error here.
        loadCircleImage(null,view,obj,R.drawable.ic_xirria_default_user_mbkp_head);
    }

    /**
     * @param obj 可以为 url、uri、file、res
     * @param placeHolderId 占位图ID
     */
    public void loadCircleImage(final ImageView view,final Object obj,final int placeHolderId) {
        loadCircleImage(null,view,obj,placeHolderId);
    }

    public void loadGif(final GifImageView view,final String gifUrl) {
        // Placeholder 0 is passed on unchanged as the id to both placeholder and error.
        loadGif(view,gifUrl,0);
    }

    public void loadGif(final GifImageView view,final String gifUrl,final int placeHolderId) {
        if (null == view || null == view.getContext()) {
            return;
        }

        // A null or empty URL returns before any request, so the view keeps what it showed.
        if (TextUtils.isEmpty(gifUrl)) {
            return;
        }

        try {
            // The context always comes from the view. A URL with the lower- or upper-case
            // extension is forced to decode as a GIF and uses Glide's default disk caching. Any
            // other URL goes through the generic load with DATA caching.
            if (gifUrl.endsWith(".gif") || gifUrl.endsWith(".GIF")) {
                Glide.with(view.getContext())
                        .asGif()
                        .load(gifUrl)
                        .placeholder(placeHolderId)
                        .error(placeHolderId)
                        .into(view);
            }
            else {
                Glide.with(view.getContext())
                        .load(gifUrl)
                        .placeholder(placeHolderId)
                        .error(placeHolderId)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(view);
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadImage(final Context ctx,final ImageView view,final Object obj) {
        // Unlike loadImage(view, obj), this reaches the five-argument variant through loadImage2,
        // with the default cover as both placeholder and error.
        loadImage2(ctx,view,obj,R.drawable.ic_gfryb_default_item_oeoms_cover);
    }

    /**
     * @param ctx 上下文(如果为null，则尝试取传进来的View中的Context)
     * @param obj 可以为 url、uri、file、res
     * */
    public void loadImage(final Context ctx,final ImageView view,final Object obj,final int defaultResId,final int placeHolderId) {
        // A null view or model returns at once without touching the view. Unlike in the
        // four-argument variant, obj == null never reaches Glide.
        if (null == view) {
            return;
        }

        if (obj == null)
            return;

        try {
            if(obj instanceof String){
                // In every branch defaultResId is the placeholder and placeHolderId is the error
                // drawable. Only strings ending in .gif or .GIF are forced to decode as GIFs; the
                // rest load as Drawable and let Glide pick the decoder.
                if(((String) obj).endsWith(".GIF") || ((String) obj).endsWith(".gif")){
                    RequestBuilder<GifDrawable> gifDrawableRequest = Glide.with(null == ctx ? view.getContext() : ctx)
                            .asGif().load((String) obj)
                            .error(placeHolderId)
                            .placeholder(defaultResId)
                            .diskCacheStrategy(DiskCacheStrategy.DATA);

                    gifDrawableRequest.into(view);
                }
                else{
                    RequestBuilder<Drawable> gifDrawableRequest = Glide.with(null == ctx ? view.getContext() : ctx)
                            .load(obj)
                            .placeholder(defaultResId)
                            .error(placeHolderId)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .dontAnimate();

                    gifDrawableRequest.into(view);
                }
            }
            else{
                RequestBuilder<Drawable> gifDrawableRequest = Glide.with(null == ctx ? view.getContext() : ctx)
                        .load(obj)
                        .placeholder(defaultResId)
                        .error(placeHolderId)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .dontAnimate();

                gifDrawableRequest.into(view);
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @param ctx 上下文(如果为null，则尝试取传进来的View中的Context)
     * @param obj 可以为 url、uri、file、res
     * */
    public void loadImage2(final Context ctx, final ImageView view, final Object obj, final int placeHolderId) {
        // Fixes the placeholder to the default cover and keeps the caller's error drawable.
        loadImage(ctx, view, obj, R.drawable.ic_gfryb_default_item_oeoms_cover, placeHolderId);
    }

    /**
     * @param obj 可以为 url、uri、file、res
     * */
    public void loadImage2(final ImageView view,final Object obj) {
        loadImage2(null,view,obj, R.drawable.ic_gfryb_default_item_oeoms_cover);
    }

    /**
     * @param obj 可以为 url、uri、file、res
     * @param placeHolderId 占位图ID
     * */
    public void loadImage(final ImageView view,final Object obj,final int placeHolderId) {
        // Despite the loadImage name, this goes to the five-argument variant via loadImage2, not
        // to the four-argument one.
        loadImage2(null,view,obj,placeHolderId);
    }

    public void loadRounded(final Context context, final ImageView iv, final String url) {
        // Default radius of 5, with the default cover as the error drawable.
        loadRounded(context, iv, url, 5, R.drawable.ic_gfryb_default_item_oeoms_cover);
    }

    public void loadRounded(final Context context, final ImageView iv, final String url, final int radius) {
        loadRounded(context, iv, url, radius, R.drawable.ic_gfryb_default_item_oeoms_cover);
    }

    public void loadRounded(final Context context, final ImageView iv, final String url, final int radius, final int placeHolderId) {
        // Both checks return before the outline is touched, so a missing view context or an empty
        // URL leaves the view's shape unchanged.
        if (null == iv || null == iv.getContext()) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // 圆角通过 View 的 Outline 裁剪实现，仅 API 21 及以上生效
        if (radius > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iv.setOutlineProvider(new RoundOutlineProvider(radius));
        }

        // When the outline step is skipped, because the radius is zero or less or the API level is
        // older, any outline provider the view already had stays in place.
        try {
            // The default cover goes to placeholder and placeHolderId goes to error.
            Glide.with(null == context ? iv.getContext() : context)
                    .load(url)
                    .placeholder(R.drawable.ic_gfryb_default_item_oeoms_cover)
                    .error(placeHolderId)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .dontAnimate()
                    .into(iv);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void loadRounded(final ImageView iv,final String url) {
        loadRounded(null, iv, url);
    }

    public void loadRounded(final ImageView iv, final String url, final int radius) {
        loadRounded(null, iv, url, radius);
    }

    /**
     * Receives the result of loadBitmap: the decoded bitmap, or Glide's error drawable. That
     * drawable is null when none is configured or when loadBitmap fails before the request starts.
     */
    public interface ResultCallback{
        void onLoadSuccess(Bitmap bitmap);
        void onLoadFailed(Drawable errorDrawable);
    }

    /**
     * load image with Glide
     */
    public void loadBitmap(final Context ctx, final String url, final ResultCallback targetCallback){
        // A null context is reported as a failure with a null drawable. A null callback returns
        // without loading anything.
        if(null == ctx) {
            if(null != targetCallback){
                targetCallback.onLoadFailed(null);
            }
            return;
        }

        if(null == targetCallback){
            return;
        }

        try {
            // Uses the no-argument SimpleTarget, so the bitmap is requested at its original size.
            // No disk cache strategy is set here, so Glide's default applies.
            Glide.with(ctx)
                    .asBitmap()
                    .load(url)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(){

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if(null != targetCallback){
                                targetCallback.onLoadFailed(errorDrawable);
                            }
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if(null != targetCallback){
                                targetCallback.onLoadSuccess(resource);
                            }
                        }
                    });
        } catch (Throwable e) {
            // Catching Throwable also swallows errors such as Glide.with rejecting a destroyed
            // Activity. In that case the callback reports failure with a null drawable.
            e.printStackTrace();
            targetCallback.onLoadFailed(null);
        }
    }
}
