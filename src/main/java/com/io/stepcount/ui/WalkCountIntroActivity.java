/*
 * Shows a vertical stack of help images passed in an intent. startIntroductionActivity stores the
 * list under "introduce_imgs". initData reads it back and finishes at once when it is missing or
 * empty. Otherwise addImages sizes each image to the screen width and appends it to the container
 * found in initViews, so initViews must have set introContainer before initData runs.
 */
package com.io.stepcount.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.route.ActivityLauncher;
import app.util.DimenUtils;
import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.stepcount.bean.WalkIndexBean;
import com.io.view.widget.CustomTitleView;

import java.util.ArrayList;

public class WalkCountIntroActivity extends BaseActivity {

    public LinearLayout introContainer;

    /**
     * Launches through ActivityLauncher, so callers need no context of their own. The list goes in
     * as parcelables.
     */
    public static void startIntroductionActivity(ArrayList<WalkIndexBean.HelpImg30300Bean> images) {
        Intent intent = ActivityLauncher.createIntent(WalkCountIntroActivity.class.getName());
        intent.putParcelableArrayListExtra("introduce_imgs", images);
        ActivityLauncher.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_intro);
    }

    @Override
    public void initData() {
        ArrayList<WalkIndexBean.HelpImg30300Bean> images =
                getIntent().getParcelableArrayListExtra("introduce_imgs");
        if (images == null || images.size() <= 0) {
            finish();
        } else {
            addImages(images);
        }
    }

    @Override
    public void initViews() {
        CustomTitleView titleView = findViewById(R.id.title_view);
        // The title bar's back button behaves like the system back key.
        titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onTitleClick(View v) {
                super.onTitleClick(v);
                WalkCountIntroActivity.this.onBackPressed();
            }
        });
        introContainer = findViewById(R.id.introduction_content_ly);
    }

    /**
     * Images are appended in list order, each in its own full-width ImageView aligned to the top.
     * The height keeps the configured ratio: 750x1224 on a 1080 px screen gives 1224*1080/750 =
     * 1762.
     */
    public final void addImages(ArrayList<WalkIndexBean.HelpImg30300Bean> images) {
        int width = DimenUtils.getScreenWidth();
        for (WalkIndexBean.HelpImg30300Bean bean : images) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
            int height;
            try {
                int configWidth = Integer.parseInt(bean.getWidth());
                int configHeight = Integer.parseInt(bean.getHeight());
                height = configHeight * width / configWidth;
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
                // When the size is missing or non-numeric, a fixed 375:612 ratio is used, giving
                // 612*1080/375 = 1762 on a 1080 px screen.
                height = width * 612 / 375;
            } catch (NullPointerException | ArithmeticException exception) {
                exception.printStackTrace();
                height = width * 612 / 375;
            }
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height));
            ImageLoader.getInstance().loadImage2(imageView, bean.getImg_path());
            introContainer.addView(imageView);
        }
    }
}
