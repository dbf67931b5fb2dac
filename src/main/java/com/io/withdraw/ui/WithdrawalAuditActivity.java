/*
 * Shows the manual review status of a withdrawal, taken from a ManualAuditBean passed as a
 * Serializable extra. initViews sets default titles and descriptions for two status steps from
 * AppManager's string set. initData finishes at once when the extra is absent. Otherwise it writes
 * the bean's first two steps into those same four labels and shows the image from submit_config,
 * with a button that saves it to the app's image cache directory. Both title bar buttons go back.
 */
package com.io.withdraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.route.ActivityLauncher;
import app.image.ImageSaver;
import app.util.ImageLoader;
import app.manager.CacheManager;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.splash.manager.AppManager;
import com.io.view.widget.CustomTitleView;
import com.io.withdraw.bean.WithdrawalBean;

import java.util.List;

public class WithdrawalAuditActivity extends BaseActivity {
    /**
     * Null until initData reads the extra; the activity finishes if it is still null there.
     */
    public WithdrawalBean.ManualAuditBean manualAudit;

    public static void startAuditActivity(WithdrawalBean.ManualAuditBean audit) {
        Intent intent = ActivityLauncher.createIntent(WithdrawalAuditActivity.class.getName());
        // Read back in initData with getSerializableExtra under the same "audit" key.
        intent.putExtra("audit", audit);
        ActivityLauncher.startActivity(intent);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        manualAudit = (WithdrawalBean.ManualAuditBean)intent.getSerializableExtra("audit");
        // A missing bean closes the screen, and the return skips every later use of it.
        if (manualAudit == null) {
            finish();
            return;
        }

        List<WithdrawalBean.ManualAuditBean.StepBean> step = manualAudit.getStep();
        // With fewer than two steps, the four status labels keep the default texts. Only entries 0
        // and 1 are read; any further steps are ignored.
        if (step != null && step.size() >= 2) {
            TextView statusAuditingLabel = findViewById(R.id.audit_doing_label);
            TextView statusAuditingDesp = findViewById(R.id.audit_doing_desp);
            TextView statusWaitingLabel = findViewById(R.id.audit_waiting_label);
            TextView statusWaitingDesp = findViewById(R.id.audit_waiting_desp);

            WithdrawalBean.ManualAuditBean.StepBean stepBean = step.get(0);
            if (stepBean != null) {
                // An empty title leaves the label's current text in place, but the subtitle is
                // always written, so a null subtitle blanks the description.
                if (!TextUtils.isEmpty(stepBean.getTitle())) {
                    statusAuditingLabel.setText(Html.fromHtml(stepBean.getTitle()));
                }
                statusAuditingDesp.setText(stepBean.getSubtitle());
            }

            stepBean = step.get(1);
            if (stepBean != null) {
                if (!TextUtils.isEmpty(stepBean.getTitle())) {
                    statusWaitingLabel.setText(Html.fromHtml(stepBean.getTitle()));
                }
                statusWaitingDesp.setText(stepBean.getSubtitle());
            }
        }

        TextView addWXLabel = findViewById(R.id.wx_qrcode_label);
        TextView addWXQrcodeSaveLabel = findViewById(R.id.wx_qrcode_save);
        final WithdrawalBean.ManualAuditBean.SubmitConfigBean submitConfig = manualAudit.getSubmit_config();
        // Without submit_config, the description and save button are hidden while the image view
        // is left as it is.
        if (submitConfig != null) {
            if (!TextUtils.isEmpty(submitConfig.getDescribe())) {
                addWXLabel.setText(Html.fromHtml(submitConfig.getDescribe()));
            }
            ImageView addWXQrcode = findViewById(R.id.wx_qrcode);
            ImageLoader.getInstance().loadImage2(addWXQrcode, submitConfig.getImg_path());
            addWXQrcodeSaveLabel.setText(submitConfig.getBut_txt());
            addWXQrcodeSaveLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final submitConfig captured here supplies the same img_path that was
                    // loaded into the image view. The image is saved into CacheManager's image
                    // cache directory.
                    ImageSaver.getInstance().with(WithdrawalAuditActivity.this).setDir(CacheManager.getInstance().getCacheImagePath()).save(submitConfig.getImg_path());
                }
            });
        } else {
            addWXLabel.setVisibility(View.GONE);
            addWXQrcodeSaveLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        CustomTitleView detailsTitle = findViewById(R.id.title_view);
        detailsTitle.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onBackClick(View v) {
                super.onBackClick(v);
                WithdrawalAuditActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                super.onRightClick(v);
                // The right title button also just goes back.
                WithdrawalAuditActivity.this.onBackPressed();
            }
        });
        detailsTitle.setTitleMode(CustomTitleView.MODE_LIGHT);

        TextView successTitle = findViewById(R.id.success_label);
        successTitle.setText(AppManager.getInstance().getStrings().getExchang_success_title());

        TextView statusAuditingLabel = findViewById(R.id.audit_doing_label);
        // Default step texts come from AppManager's string set; initData writes the same four
        // labels from the bean's steps when it has at least two.
        statusAuditingLabel.setText(AppManager.getInstance().getStrings().getPart_lable8());
        TextView statusAuditingDesp = findViewById(R.id.audit_doing_desp);
        statusAuditingDesp.setText(AppManager.getInstance().getStrings().getPart_lable9());
        TextView statusWaitingLabel = findViewById(R.id.audit_waiting_label);
        statusWaitingLabel.setText(AppManager.getInstance().getStrings().getPart_lable10());
        TextView statusWaitingDesp = findViewById(R.id.audit_waiting_desp);
        statusWaitingDesp.setText(AppManager.getInstance().getStrings().getPart_lable11());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_audit);
    }
}
