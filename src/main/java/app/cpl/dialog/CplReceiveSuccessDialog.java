/*
 * Shows a rounded, centered success dialog with a title, a subtitle and a numbered step list built
 * from pipe-separated content. The submit button only dismisses it. The fluent setters apply the
 * cancel flags and return this dialog's own type. BaseDialog's setCancelable3 and
 * setCanceledOnTouchOutside3 overrides delegate to them.
 */
package app.cpl.dialog;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseDialog;
import app.core.common.settings.SettingsManager;
import app.util.DimenUtils;
import app.core.widget.outline.RoundOutlineProvider;

import com.adjust.prosperous.approximation.R;
import com.io.cpl.bean.CplReceiveSuccess;
import com.io.util.ScreenUtils;

/**
 * 领取成功弹窗
 */

public class CplReceiveSuccessDialog extends BaseDialog {

    public CplReceiveSuccessDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_cpl_revice_success);
        DimenUtils.adaptDialog(this);
        // Rounds the root view to 8dp only on Lollipop and later, where outline providers exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View dialogRoot=findViewById(R.id.root_view);
            dialogRoot.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(8)));
        }
    }

    public static CplReceiveSuccessDialog create(Activity activity) {
        return new CplReceiveSuccessDialog(activity);
    }

    @Override
    public void initViews() {
        // 通用的点击监听器
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_submit://提交
                        CplReceiveSuccessDialog.this.dismiss();
                        break;
                }
            }
        };

        View btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(listener);
    }

    @Override
    public BaseDialog setCancelable3(boolean cancel) {
        // Delegates to the fluent setter, so the returned object is this dialog.
        return setCancelableFluent(cancel);
    }

    @Override
    public BaseDialog setCanceledOnTouchOutside3(boolean outside) {
        return setCanceledOnTouchOutsideFluent(outside);
    }

    public CplReceiveSuccessDialog setCancelableFluent(boolean cancel) {
        setCancelable(cancel);
        return this;
    }

    public CplReceiveSuccessDialog setCanceledOnTouchOutsideFluent(boolean outside) {
        setCanceledOnTouchOutside(outside);
        return this;
    }

    public CplReceiveSuccessDialog bindSuccess(CplReceiveSuccess success) {
        // A null success leaves every view untouched but still returns this for chaining.
        if (success != null) {
            /**
             * 标题
             */
            TextView dialogTitle = findViewById(R.id.dialog_title);
            dialogTitle.setText(SettingsManager.getInstance().getString(success.getTitle()));

            TextView dialogSubTitle = findViewById(R.id.dialog_sub_title);
            dialogSubTitle.setText(SettingsManager.getInstance().getString(success.getSub_title()));

            LinearLayout dialogCplCourse = findViewById(R.id.dialog_cpl_course);//课程
            dialogCplCourse.setOrientation(LinearLayout.VERTICAL);
            // Clearing the list and forcing vertical order make a repeated bind replace the steps
            // rather than add to them.
            dialogCplCourse.removeAllViews();
            if (!TextUtils.isEmpty(success.getContent())) {
                // The pipe is escaped because split takes a regex, e.g. "下载|注册" gives two rows
                // numbered 1 and 2; empty content adds no rows.
                String[] res = SettingsManager.getInstance().split(success.getContent(), "\\|");
                for (int i = 0; i < res.length; i++) {
                    View contentView = View.inflate(getContext(), R.layout.item_cpl_revice_success_step, null);
                    dialogCplCourse.addView(contentView);

                    TextView cplStepNum = contentView.findViewById(R.id.view_cpl_course_num);
                    // Step numbers start at 1 and follow split order.
                    cplStepNum.setText((i + 1) + "");

                    TextView cplStepTc = contentView.findViewById(R.id.view_cpl_course_tc);
                    cplStepTc.setText(SettingsManager.getInstance().getString(res[i]));
                }
            }
        }
        return this;
    }
}
