/*
 * Shows a full-window bottom dialog with a support QQ number that can be copied or opened in a
 * chat. setQqNumber stores the number in qqNumber and displays it. The copy and open buttons read
 * that field, so it must be set before they are tapped. Tapping the root view or the close button
 * dismisses the dialog.
 */
package app.dialog3;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.base.BaseDialog;
import app.util.DimenUtils;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.splash.manager.AppManager;

/**
 * Description : QQ客服
 */
public class QqServiceDialog extends BaseDialog implements View.OnClickListener {
    public String qqNumber;

    public QqServiceDialog(@NonNull Activity activity) {
        super(activity, R.style.BottomDialogAnimationStyle);
        setContentView(R.layout.dialog_qq_service);

        // Stretches the window over the whole screen in both directions, so the root view, whose
        // click dismisses, spans the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    public static QqServiceDialog create(Activity activity) {
        return new QqServiceDialog(activity);
    }

    @Override
    public void initView() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // All four views share this one listener, and onClick tells them apart by view id.
        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.service_close).setOnClickListener(this);
        findViewById(R.id.service_qq_copy).setOnClickListener(this);
        findViewById(R.id.service_qq_open).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_qq_tips)).setText(AppManager.getInstance().getStrings().getShare_qq_kefu());
    }

    public QqServiceDialog setQqNumber(String qq) {
        qqNumber = qq;
        TextView textView = findViewById(R.id.service_qq_tv);
        textView.setText(String.format("客服QQ：%s", qq));
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_close:
                dismiss();
                break;

            case R.id.service_qq_copy:
                // Copies the value last passed to setQqNumber and shows the confirmation toast
                // without checking the outcome.
                DimenUtils.copyToClipboard(getContext(), qqNumber);
                ToastUtils.show("客服QQ已复制");
                break;

            case R.id.service_qq_open:
                AppManager.getInstance().openQqChat(getContext(), 5, qqNumber);
                break;

            case R.id.root_view:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
