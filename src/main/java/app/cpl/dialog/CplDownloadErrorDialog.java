/*
 * Shows a cancelable, centered dialog with a download error message and a recommended-tasks view.
 * setContent fills in the message. Each call to show first displays the dialog, then titles that
 * view, sets its label color and asks it to load its tasks.
 */
package app.cpl.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import app.base.BaseDialog;
import app.core.common.settings.SettingsManager;
import app.util.DimenUtils;
import app.core.widget.outline.RoundOutlineProvider;

import com.adjust.prosperous.approximation.R;
import com.io.user.view.SignRecommendTaskView;
import com.io.util.ScreenUtils;

public class CplDownloadErrorDialog extends BaseDialog {

    public CplDownloadErrorDialog(@NonNull Activity activity) {
        super(activity, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_cpl_download_error);
        DimenUtils.setDialogMargin(this, ScreenUtils.dp2px(66.0F));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public static CplDownloadErrorDialog create(Activity activity) {
        return new CplDownloadErrorDialog(activity);
    }

    @Override
    public void bindEvents() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_close:
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        };

        findViewById(R.id.btn_close).setOnClickListener(listener);
        // The 6dp rounded corners on the background view need API 21 for setOutlineProvider, so
        // earlier versions skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.view_bg).setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(6.0F)));
        }
    }

    public CplDownloadErrorDialog setContent(String content) {
        ((TextView) findViewById(R.id.view_tv_content)).setText(SettingsManager.getInstance().getString(content));
        return this;
    }

    @Override
    public void show() {
        // The recommended-task view is set up only after super.show(). Every time the dialog is
        // shown, its title and color are applied again and its tasks load again.
        super.show();
        SignRecommendTaskView view = findViewById(R.id.sign_recommend_task);
        view.bindTitle("为你推荐赚钱任务", "personal_center");
        view.setLabelTextColor(Color.parseColor("#333333"));
        view.loadTasks();
    }
}
