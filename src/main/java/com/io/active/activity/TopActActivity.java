/*
 * Hosts a single WeekTopFragment in a ViewPager under a title bar with back and customer-service
 * buttons. The optional "config" extra is a JSON string whose week_title and week_activity
 * override the default title and the type passed to the fragment. The "index" extra chooses the
 * starting page. onCreate sizes the status-bar spacer and switches the status bar to its light
 * style.
 */
package com.io.active.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.StatusBarUtils;

import com.adjust.prosperous.approximation.R;
import com.io.active.fragment.WeekTopFragment;
import com.io.base.BaseActivity;
import com.io.index.adapter.AppFragmentPagerAdapter;
import com.io.splash.manager.AppManager;
import com.io.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopActActivity extends BaseActivity {
    public static final String TAG = "TopActActivity";
    public ViewPager viewPager;

    /**
     * Returns 0 when the intent or the "index" extra is missing, and raises negatives to 0. Above
     * the last page it lowers to the last index only once viewPager is set. With one page, "-3"
     * gives 0, and "7" gives 0 once viewPager exists.
     */
    public final int getIndexFromIntent(Intent intent) {
        if (intent == null) {
            return 0;
        }
        String indexString = intent.getStringExtra("index");
        if (TextUtils.isEmpty(indexString)) {
            return 0;
        }
        int indexInt = Integer.parseInt(indexString);
        if (indexInt < 0) {
            indexInt = 0;
        }
        if (viewPager != null && indexInt > (viewPager.getAdapter().getCount() - 1)) {
            indexInt = viewPager.getAdapter().getCount() - 1;
        }
        return indexInt;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        // The values below are the defaults: the title comes from the text config and the type is
        // "0".
        String config = getIntent().getStringExtra("config");
        String title = AppManager.getInstance().getStrings().getWeek_title();//标题
        String type = "0";
        // Blank or missing keys keep the defaults, and JSON that fails to parse is printed and
        // ignored. For example, {"week_activity":"2"} keeps the default title and gives the
        // fragment type "2".
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                if (!TextUtils.isEmpty(jsonObject.optString("week_title"))) {
                    title = jsonObject.optString("week_title");
                }
                if (!TextUtils.isEmpty(jsonObject.optString("week_activity"))) {
                    type = jsonObject.optString("week_activity");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs before viewPager is assigned on the first creation, so here only the lower bound of
        // getIndexFromIntent applies.
        int pageIndex = getIndexFromIntent(getIntent());
        ImageView ivBack = findViewById(R.id.btn_back);
        ivBack.setColorFilter(Color.parseColor("#666666"));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.title_view);
        tvTitle.setText(title);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);//去掉ViewPager阴影
        List<Fragment> fragmentList = new ArrayList<>();
        // The pager always holds exactly one fragment, built with the type taken from config.
        fragmentList.add(WeekTopFragment.newInstance(type));
        AppFragmentPagerAdapter appFragmentPagerAdapter = new AppFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(appFragmentPagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        // ViewPager.setCurrentItem limits the item to the adapter's range, so an index above zero
        // lands on the only page.
        viewPager.setCurrentItem(pageIndex);
        View serverView = findViewById(R.id.btn_server);
        serverView.setVisibility(View.VISIBLE);
        serverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().openCustomerService(TopActActivity.this, 3);
            }
        });
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_top_act);
        // The spacer view is given exactly the status bar height, so the content below starts
        // under the status bar.
        findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils.getStatusBarHeight(this);
        StatusBarUtils.setLightMode(true, this);
    }
}
