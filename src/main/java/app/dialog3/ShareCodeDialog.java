/*
 * Shows a centered dialog with an invite link and an invite code, each with a copy button, plus
 * four title lines from the app's string config. Back and outside taps are disabled, so only the
 * close icon closes it. setShareInfo writes through tvShareUrl and tvShareCode, which only
 * initView assigns, so initView must already have run when setShareInfo is called.
 */
package app.dialog3;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import app.base.BaseDialog;
import app.util.DimenUtils;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.splash.manager.AppManager;

/**
 * Description : 邀请码分享
 */
public class ShareCodeDialog extends BaseDialog {
    /**
     * Cached in initView so setShareInfo and the copy handlers can reach the views without another
     * lookup.
     */
    public TextView tvShareUrl;
    public TextView tvShareCode;
    /**
     * Kept apart from the text views so the copy buttons copy exactly the strings passed to
     * setShareInfo.
     */
    public String shareUrl;
    public String shareCode;

    public ShareCodeDialog(@NonNull Activity activity) {
        super(activity, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_share_code);
        DimenUtils.adaptDialog(this);
    }

    public static ShareCodeDialog create(Activity activity) {
        return new ShareCodeDialog(activity);
    }

    @Override
    public void initView() {
        // 这里不可取消
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        tvShareUrl = findViewById(R.id.share_url);
        tvShareCode = findViewById(R.id.share_code);

        findViewById(R.id.close_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.copy_share_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text view only supplies a context; the copied value is the stored field, not
                // the displayed text.
                DimenUtils.copyToClipboard(tvShareUrl.getContext(), shareUrl);
                ToastUtils.show("复制成功");
            }
        });

        findViewById(R.id.copy_share_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the URL view's context; the copied value is the stored invite code.
                DimenUtils.copyToClipboard(tvShareUrl.getContext(), shareCode);
                ToastUtils.show("复制成功");
            }
        });

        ((TextView) findViewById(R.id.dialog_tv_title1)).setText(AppManager.getInstance().getStrings().getShare_title1());
        ((TextView) findViewById(R.id.dialog_tv_title2)).setText(AppManager.getInstance().getStrings().getShare_title2());
        ((TextView) findViewById(R.id.dialog_tv_title3)).setText(AppManager.getInstance().getStrings().getShare_title3());
        ((TextView) findViewById(R.id.dialog_tv_title4)).setText(AppManager.getInstance().getStrings().getShare_title4());
    }

    public ShareCodeDialog setShareInfo(String url, String code) {
        shareUrl = url;
        shareCode = code;

        tvShareUrl.setText(url);
        tvShareCode.setText(code);

        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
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
