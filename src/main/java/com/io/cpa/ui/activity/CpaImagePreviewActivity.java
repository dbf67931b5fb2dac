/*
 * Shows a full-screen, swipeable preview of one or more images. start packs a list into an
 * "images" JSON extra plus a "position" string. handleIntent, called from onCreate and
 * onNewIntent, rebuilds imageList from a single "image" extra or that JSON, clamps the position
 * and moves the pager. The adapter creates a page per image but loads the bitmap only when the
 * page becomes primary, and releases it when destroyed. The "n/total" label follows swipes through
 * the page listener.
 */
package com.io.cpa.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.common.settings.SettingsManager;
import app.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import com.adjust.prosperous.approximation.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.io.base.BaseActivity;
import com.io.cpa.view.ImagePreviewPager;
import com.io.cpa.view.PinchImageViewPager;
import com.io.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CpaImagePreviewActivity extends BaseActivity {
    public PinchImageViewPager pager;
    public List<String> imageList;
    public TextView indexText;
    public int currentIndex;
    public PreviewPagerAdapter adapter;

    /**
     * A null intent shows "parameter error" and closes the screen.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            ToastUtils.show("参数错误");
            finish();
            return;
        }

        // Everything below depends on adapter, which initViews creates, so handleIntent does
        // nothing if views are not set up yet. Old pages are cleared and notified before the list
        // is replaced.
        if (this.adapter != null) {
            List<String> list = this.imageList;
            if (list != null) {
                list.clear();
            }
            this.adapter.notifyDataSetChanged();
            // A single "image" extra takes priority over the "images" list.
            if (!TextUtils.isEmpty(intent.getStringExtra("image"))) {
                this.imageList = new ArrayList();
                this.imageList.add(intent.getStringExtra("image"));
            } else {
                String stringExtra = intent.getStringExtra("images");
                try {
                    // Malformed JSON makes Gson throw, which shows an "invalid multi-image paths"
                    // toast and closes the screen.
                    this.imageList = new Gson().fromJson(stringExtra, new TypeToken<List<String>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    ToastUtils.show("多张图片路径格式不合法");
                    finish();
                    return;
                }
            }
            // The position arrives as a string and is clamped: "5" with 3 images becomes 0, and so
            // does "-1".
            this.currentIndex = SettingsManager.getInstance().parseInt(intent.getStringExtra("position"));
            this.adapter.notifyDataSetChanged();
            if (this.currentIndex < 0 || this.currentIndex > this.imageList.size() - 1) {
                this.currentIndex = 0;
            }
            this.pager.setCurrentItem(this.currentIndex, false);
            // The label is 1-based: index 0 of 3 images reads "1/3".
            this.indexText.setText((this.currentIndex + 1) + "/" + this.imageList.size());
        }
    }

    public static void start(Context context, ArrayList<String> list, int i) {
        Intent intent = new Intent(context, CpaImagePreviewActivity.class);
        intent.putExtra("images", new Gson().toJson(list));
        // The position is stored as a string so that handleIntent's parseInt can read it back.
        intent.putExtra("position", SettingsManager.getInstance().valueOf(i));
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CpaImagePreviewActivity.this.finish();
            }
        });
        // Sizes the top spacer to the status bar height so the controls sit below it.
        findViewById(R.id.activity_view_status).getLayoutParams().height = ScreenUtils.getStatusBarHeight(getContext());
        this.indexText = findViewById(R.id.tv_index_num);
        this.pager = findViewById(R.id.view_pager);
        this.adapter = new PreviewPagerAdapter();
        this.pager.setOffscreenPageLimit(1);
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(new PinchImageViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                if (CpaImagePreviewActivity.this.indexText != null) {
                    // Keeps the label in step with the selected page, using the same 1-based
                    // format as handleIntent.
                    CpaImagePreviewActivity.this.indexText.setText((i + 1) + "/" + CpaImagePreviewActivity.this.imageList.size());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_preview_image);
        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After the list is nulled, getCount reports 0, so the final notify leaves the pager
        // empty.
        if (this.imageList != null) {
            this.imageList.clear();
            this.imageList = null;
        }
        if (this.pager != null) {
            this.pager.removeAllViews();
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    public class PreviewPagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        public PreviewPagerAdapter() {
        }

        @Override
        public int getCount() {
            // A null list means zero pages.
            return CpaImagePreviewActivity.this.imageList == null ? 0 : CpaImagePreviewActivity.this.imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            // Only the container is created here; the image loads later in setPrimaryItem.
            ImagePreviewPager imagePreviewPager = new ImagePreviewPager(CpaImagePreviewActivity.this);
            viewGroup.addView(imagePreviewPager);
            return imagePreviewPager;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // Page resources are released before the view is detached.
            if (obj instanceof ImagePreviewPager) {
                ((ImagePreviewPager) obj).release();
            }
            viewGroup.removeView((View) obj);
        }

        @Override
        public void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
            // Each call shows the loader and starts a fresh load for position i using the default
            // cover as a placeholder. It also makes this page's image view the pager's pinch
            // target.
            if (obj instanceof ImagePreviewPager) {
                final ImagePreviewPager imagePreviewPager = (ImagePreviewPager) obj;
                imagePreviewPager.showLoading();
                String str = CpaImagePreviewActivity.this.imageList.get(i);
                RequestBuilder request = Glide.with(viewGroup.getContext()).asBitmap();
                request.load(str);
                ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) request.error(R.drawable.ic_gfryb_default_item_oeoms_cover))
                        .dontAnimate()).diskCacheStrategy(DiskCacheStrategy.ALL)).into(new BitmapImageViewTarget(imagePreviewPager.getImageView()) {
                    @Override
                    public void setResource(Bitmap bitmap) {
                        super.setResource(bitmap);
                        // The loader stays visible until a bitmap is delivered.
                        imagePreviewPager.hideLoading();
                    }
                });
                CpaImagePreviewActivity.this.pager.setMainPinchImageView(imagePreviewPager.getImageView());
            }
        }
    }
}
