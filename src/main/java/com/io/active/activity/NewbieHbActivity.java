/*
 * Shows a newbie red-packet screen: initView puts the money from the intent on screen, fills a
 * list with today's date and a random tail of ten names and avatars, and opens MoneyTipsDialog
 * right away. Both dialog buttons call receiveHb. In DEVELOP mode receiveHb advances the
 * NewbieReward step with a fixed value; otherwise it first requests a rewarded ad and passes the
 * ad's eCPM. When the step completes, PartJobActivity is started with source "newbie" and this
 * screen finishes; errors close the progress dialog and show a toast.
 */
package com.io.active.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import app.activity.adapter.NewbiesHbAdapter;
import app.dialog2.MoneyTipsDialog;
import ad.control.RewardVideoManager;
import app.base.adapter.BaseViewHolder;
import app.route.ActivityLauncher;
import app.core.common.decoration.SpaceItemDecoration;
import app.manager.AdStatisticsManager;
import app.api2.NewbieReward;
import app.util.DimenUtils;
import app.util.ToastUtils;
import rx.functions.Action1;

import com.adjust.prosperous.approximation.R;
import com.io.MyApplication;
import com.io.active.bean.NewbiesHbBean;
import com.io.ad.bean.AdConfig;
import com.io.base.TopBaseActivity;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.splash.manager.AppManager;

import java.util.ArrayList;
import java.util.List;

public class NewbieHbActivity extends TopBaseActivity {

    /**
     * Confirm and cancel both lead to receiveHb, so dismissing the dialog still claims;
     * markClaimed runs right after show, and a position is reported to AdStatisticsManager.
     */
    public final void showHbDialog(String money, String txt) {
        if (!isFinishing()) {
            MoneyTipsDialog dialog = new MoneyTipsDialog(this);
            dialog.setContent(money, txt, "newbie");
            dialog.setCancelableOption(false);
            dialog.setCancelOnTouchOutsideOption(false);
            dialog.setListener(new MoneyTipsDialog.MoneyTipsListener() {
                @Override
                public void onConfirm() {
                    receiveHb();
                }

                @Override
                public void onCancel() {
                    receiveHb();
                }
            });
            dialog.show();
            dialog.markClaimed();
            AdStatisticsManager.getInstance().reportPosition("newbies8_B");
        }
    }

    public final void receiveHb() {
        // Both branches use the same callback logic; only the value handed to advanceStep and the
        // progress text differ.
        if (MyApplication.DEVELOP) {
            NewbieReward.advanceStep("50000", new NewbieReward.RewardCallback() {
                @Override
                public void onStart() {
                    showProgressDialog(AppManager.getInstance().getStrings().getAct_receive());
                }

                @Override
                public void onComplete() {
                    closeProgressDialog();
                    ActivityLauncher.startActivity(PartJobActivity.class.getName(), "source", "newbie");
                    finish();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // The progress dialog is closed first; the toast is skipped if the activity is
                    // already finishing.
                    closeProgressDialog();
                    if (isFinishing()) {
                        return;
                    }
                    ToastUtils.show(errorMsg);
                }
            });
        } else {
            RewardVideoManager.getInstance()
                    .requestWithPopup("新手8.0", "13", "0", "1", "1", "1")
                    .subscribe(new Action1<AdConfig>() {
                        @Override
                        public void call(AdConfig data) {
                            // Without a config or ad source, no reward step is sent and the screen
                            // stays as it is.
                            if (data != null && !TextUtils.isEmpty(data.getAd_source())) {
                                NewbieReward.advanceStep(data.getEcpm(), new NewbieReward.RewardCallback() {
                                    @Override
                                    public void onStart() {
                                        showProgressDialog("奖励领取中…");
                                    }

                                    @Override
                                    public void onComplete() {
                                        closeProgressDialog();
                                        ActivityLauncher.startActivity(PartJobActivity.class.getName(), "source", "newbie");
                                        finish();
                                    }

                                    @Override
                                    public void onError(int errorCode, String errorMsg) {
                                        closeProgressDialog();
                                        if (isFinishing()) {
                                            return;
                                        }
                                        ToastUtils.show(errorMsg);
                                    }
                                });
                            }
                        }
                    });
        }
    }

    public final void initView() {
        // A missing extra gives null, which the TextView and the dialog receive as it is.
        String money = getIntent().getStringExtra("money");
        String txt = getIntent().getStringExtra("txt");

        TextView moneyTv = findViewById(R.id.money_tv);
        moneyTv.setText(money);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DimenUtils.dp2px(12f)));
        recyclerView.setNestedScrollingEnabled(false);
        // Created empty and filled by setNewData below.
        BaseQuickAdapter<NewbiesHbBean, BaseViewHolder> adapter = new NewbiesHbAdapter(null);
        recyclerView.setAdapter(adapter);
        // Every entry shows today's date formatted with the pattern yyyy.MM.dd.
        String dateTime = DimenUtils.formatDate(System.currentTimeMillis(), "yyyy.MM.dd");
        // names must hold at least 10 entries, because the loop reads indices up to 9, in step
        // with the 10-element avatar array.
        List<String> names = AppManager.getInstance().getStrings().getNewbie_anchors();
        int[] avatar = new int[]{
                R.drawable.odhxqm_alknd_avatar5,
                R.drawable.vjdf_ebet_avatar4,
                R.drawable.nuhz_srazr_avatar8,
                R.drawable.kguav_incoqq_avatar9,
                R.drawable.nha_upp_avatar10,
                R.drawable.vhft_btlyh_avatar6,
                R.drawable.ntzfgg_bdz_avatar1,
                R.drawable.xkw_rpj_avatar3,
                R.drawable.sofnsh_tbu_avatar2,
                R.drawable.ukriy_imrw_avatar7
        };
        List<NewbiesHbBean> list = new ArrayList<>();
        // Start at a random offset so the list length varies
        int index = (int) Math.round(Math.random() * 5);
        // Math.round over [0,5) gives 0 to 5, so the list has from 10 down to 5 entries; for
        // example, random 0.62 gives round(3.1)=3 and entries 3 to 9, seven in all. Both 0 and 5
        // come up about one time in ten, and 1 to 4 about one time in five each.
        for (int i = index; i <10; i++) {
            NewbiesHbBean bean = new NewbiesHbBean();
            bean.setTime(dateTime);
            bean.setName(names.get(i));
            bean.setAvatar(avatar[i]);
            list.add(bean);
        }
        adapter.setNewData(list);
        ((TextView)findViewById(R.id.title_tv)).setText(AppManager.getInstance().getStrings().getNewbie_title());
        ((TextView)findViewById(R.id.desc_tv)).setText(AppManager.getInstance().getStrings().getNewbie_desc());
        ((TextView)findViewById(R.id.money_tips)).setText(AppManager.getInstance().getStrings().getNewbie_money_tips());
        ((TextView)findViewById(R.id.hb_btn)).setText(AppManager.getInstance().getStrings().getNewbie_btn());
        ((TextView)findViewById(R.id.list_title)).setText(AppManager.getInstance().getStrings().getNewbie_list_title());
        // Opened after the views are filled, so the page is complete behind the dialog.
        showHbDialog(money, txt);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen mode is set before setContentView, and initView runs after it because it
        // looks up views from that layout.
        setFullScreen(true);
        setContentView(R.layout.activity_newbies_hb);
        initView();
    }

    /**
     * The empty override disables back, so the finish() in receiveHb's onComplete is the screen's
     * own way out.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
