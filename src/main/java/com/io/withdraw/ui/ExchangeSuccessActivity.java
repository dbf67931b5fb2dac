/*
 * Builds the result screen after an exchange entirely from extras put in by startSuccessActivity.
 * initData may open a result dialog that cannot be cancelled. Its confirm button opens
 * PartExchangeActivity when a data type is present and then finishes this screen. initData also
 * fills a list of recommended games from the "gaofan_ad" extra, and hides that list and its header
 * when the extra is null or empty. initViews wires the OK button and the title back arrow to
 * onBackPressed and sets the labels from AppManager's string set.
 */
package com.io.withdraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.route.ActivityLauncher;
import app.ui.dialog2.ExchangeSuccessDialog;
import app.ui.adapter2.RankGameRecommendAdapter;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.game.ui.XWGameWebActivity;
import com.io.index.bean.GameInfo;
import com.io.splash.manager.AppManager;
import com.io.view.widget.CustomTitleView;
import com.io.view.widget.IndexLinLayoutManager;

import java.util.ArrayList;
import android.support.v7.widget.LinearLayoutManager;

public class ExchangeSuccessActivity extends BaseActivity {

    /**
     * Short form for callers with no follow-up page: dataType and source are null, so confirming
     * the dialog only finishes this screen.
     */
    public static void startSuccessActivity(ArrayList<GameInfo> plateInfos, String money, String guidePage) {
        startSuccessActivity(plateInfos, money, guidePage, null, null);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String guidePage = intent.getStringExtra("guide_page");
        String money = intent.getStringExtra("money");
        String dataType = intent.getStringExtra("data_type");
        String source = intent.getStringExtra("source");
        // The dialog appears only when guide_page is exactly "1". It is skipped when the activity
        // is already finishing, so no dialog is attached to a window that is going away.
        if ("1".equals(guidePage) && !isFinishing()) {
            ExchangeSuccessDialog dialog = new ExchangeSuccessDialog(this);
            dialog.showExchangeResult(money);
            dialog.setListener(new ExchangeSuccessDialog.ExchangeSuccessListener() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    // With an empty or null data type no next page is opened; in both cases this
                    // screen is then finished.
                    if (!TextUtils.isEmpty(dataType)) {
                        ActivityLauncher.startActivity(PartExchangeActivity.class.getName(), "source", source, "data_type", dataType);
                    }
                    ExchangeSuccessActivity.this.finish();
                }
            });
            // Both flags are off, so neither the back key nor a touch outside the dialog dismisses
            // it.
            dialog.applyCancelable(false);
            dialog.applyCanceledOnTouchOutside(false);
            dialog.show();
        }

        ArrayList<GameInfo> gaofanAD = intent.getParcelableArrayListExtra("gaofan_ad");
        RecyclerView recyclerView = findViewById(R.id.gaofan_recycler);
        if (gaofanAD != null && gaofanAD.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.gaofan_label_layout).setVisibility(View.VISIBLE);
            IndexLinLayoutManager layoutManager = new IndexLinLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // The adapter is created without data; the rows come from setNewData after it is
            // attached to the RecyclerView.
            BaseQuickAdapter adapter = new RankGameRecommendAdapter(null);
            adapter.setUpFetchEnable(true);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Relies on the adapter tagging each clicked view with its GameInfo; a view
                    // with no tag is ignored.
                    if (view.getTag() != null) {
                        GameInfo data = (GameInfo) view.getTag();
                        // jump_url wins when both links are set. adlink opens in
                        // XWGameWebActivity, titled with adname. When neither is set, the click
                        // does nothing.
                        if (!TextUtils.isEmpty(data.getJump_url())) {
                            ActivityLauncher.openUri(data.getJump_url());
                        } else if (!TextUtils.isEmpty(data.getAdlink())) {
                            Intent intent = new Intent(ExchangeSuccessActivity.this.getContext(), XWGameWebActivity.class);
                            intent.putExtra("title", data.getAdname());
                            intent.putExtra("url", data.getAdlink());
                            ExchangeSuccessActivity.this.startActivity(intent);
                        }
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            adapter.setNewData(gaofanAD);
        } else {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.gaofan_label_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        TextView okButton = findViewById(R.id.success_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangeSuccessActivity.this.onBackPressed();
            }
        });
        CustomTitleView successTitle = findViewById(R.id.title_view);
        successTitle.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onBackClick(View v) {
                super.onBackClick(v);
                ExchangeSuccessActivity.this.onBackPressed();
            }
        });
        successTitle.setTitleMode(CustomTitleView.MODE_LIGHT);
        TextView successTitleLabel = findViewById(R.id.success_label);
        // All three labels take their text from the string set held by AppManager rather than from
        // resources.
        successTitleLabel.setText(AppManager.getInstance().getStrings().getExchang_success_title());
        TextView successDescLabel = findViewById(R.id.success_label_title);
        successDescLabel.setText(AppManager.getInstance().getStrings().getExchang_success_tips1());
        TextView gaofanTitleLabel = findViewById(R.id.gaofan_label);
        gaofanTitleLabel.setText(AppManager.getInstance().getStrings().getExchang_success_tips2());
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the superclass; the OK button and the title back arrow both route
        // through here.
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_success);
    }

    /**
     * Packs every value as an extra under the keys initData reads back. A null or empty plateInfos
     * list causes the game list to be hidden.
     */
    public static void startSuccessActivity(ArrayList<GameInfo> plateInfos, String money, String guidePage, String dataType, String source) {
        Intent intent = ActivityLauncher.createIntent(ExchangeSuccessActivity.class.getName());
        intent.putParcelableArrayListExtra("gaofan_ad", plateInfos);
        intent.putExtra("money", money);
        intent.putExtra("guide_page", guidePage);
        intent.putExtra("data_type", dataType);
        intent.putExtra("source", source);
        ActivityLauncher.startActivity(intent);
    }
}
