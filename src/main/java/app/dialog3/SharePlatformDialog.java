/*
 * Presents a full-screen bottom dialog for sharing an invite. It shows a poster with the user's
 * avatar, invite code and a QR code of the invite link, plus buttons for WeChat, invite-code
 * sharing and saving the poster. setInviteInfo stores the title, description, link and bind config
 * that shareToChannel later reads, renders the QR code and reports a share statistic. Saving
 * captures the poster view into posterBitmap once and reuses it on later taps, and the dismiss
 * listener recycles it. The invite-code path opens a ShareCodeDialog on the same activity.
 */
package app.dialog3;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseDialog;
import app.image.BitmapUtils;
import app.image.ImageSaver;
import app.share.WeChatShare;
import app.core.share.stat.ShareStatManager;
import app.core.user.manager.UserManager;
import app.util.DimenUtils;
import app.util.ImageLoader;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.invite.bean.InviteInfoBean;
import com.io.splash.manager.AppManager;

/**
 * Description : 分享平台选择弹窗
 */
public class SharePlatformDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Filled lazily by the first save tap, then recycled and cleared on dismiss, so a dialog shown
     * again captures a fresh poster.
     */
    public Bitmap posterBitmap;

    public String title;
    public String description;
    public String inviteUrl;
    /**
     * May be null; the WeChat path then shows a support message instead of sharing.
     */
    public InviteInfoBean.BindConfigBean bindConfig;

    public SharePlatformDialog(@NonNull Activity activity) {
        super(activity, R.style.BottomDialogAnimationStyle);
        setContentView(R.layout.dialog_share_platform);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    public static SharePlatformDialog create(Activity activity) {
        return new SharePlatformDialog(activity);
    }

    @Override
    public void initView() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.poster_view).setOnClickListener(this);

        findViewById(R.id.save_poster).setOnClickListener(this);
        findViewById(R.id.share_wx).setOnClickListener(this);
        findViewById(R.id.share_invite_code).setOnClickListener(this);

        ImageView imageView = findViewById(R.id.poster_avatar);
        ImageLoader.getInstance().loadImage(getContext(), imageView, UserManager.getInstance().getAvatar());

        TextView textView = findViewById(R.id.poster_code);
        textView.setText(String.format("我的邀请码：%s", UserManager.getInstance().getInviterCode()));

        // Frees the captured poster's pixel memory once the dialog goes away. Nulling the field
        // makes the next save capture again instead of reusing a recycled bitmap.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (posterBitmap != null) {
                    posterBitmap.recycle();
                    posterBitmap = null;
                }
            }
        });
    }

    public SharePlatformDialog setInviteInfo(String title, String desc, String url, InviteInfoBean.BindConfigBean config) {
        this.title = title;
        this.description = desc;
        this.inviteUrl = url;
        this.bindConfig = config;

        // Converts 124 dp to pixels so the QR bitmap is 124 dp square at the device's density; the
        // margin of 0 asks for no extra white border.
        int size = DimenUtils.dp2px(124.0F);
        Bitmap bitmap = BitmapUtils.createQrCode(url, size, size, 0);
        // createQrCode returns null for a null or empty link or when encoding fails; the image
        // view then keeps whatever it showed before.
        if (bitmap == null) {
            ToastUtils.show("二维码生成失败，请稍后重试");
        } else {
            ImageView imageView = findViewById(R.id.qrcode_view);
            imageView.setImageBitmap(bitmap);
        }
        ShareStatManager.report("2");
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_wx:
                shareToChannel(0);
                break;

            case R.id.share_invite_code:
                shareToChannel(3);
                break;

            case R.id.save_poster:
                // Uses 280 by 415 dp when the poster view has no width yet; the true flag picks a
                // bitmap format with an alpha channel.
                if (posterBitmap == null) {
                    posterBitmap = BitmapUtils.captureView(findViewById(R.id.poster_view), DimenUtils.dp2px(280.0F), DimenUtils.dp2px(415.0F), true);
                }
                ImageSaver.savePosterWithPermission(getContext(), posterBitmap, "invite_poster.png", true);
                break;

            case R.id.root_view:
                dismiss();
                break;
        }
    }

    public final void shareToChannel(int channel) {
        // Missing texts are filled from the string config and written back into the fields, so
        // later calls reuse them.
        if (TextUtils.isEmpty(title)) {
            title = AppManager.getInstance().getStrings().getShare_title5();
        }

        if (TextUtils.isEmpty(description)) {
            description = AppManager.getInstance().getStrings().getShare_tips();
        }

        // Channel 0 shares the link as a WeChat webpage using the app id from the bind config.
        // Every other value, such as the 3 from the invite-code button, opens the code dialog.
        if (channel == 0) {
            if (bindConfig == null || bindConfig.getWx() == null) {
                ToastUtils.show(AppManager.getInstance().getStrings().getShare_kefu());
                return;
            }
            WeChatShare.getInstance().shareWebpage(getContext(), inviteUrl, title, description, 0, bindConfig.getWx().getApp_id());
        } else {
            showShareCodeDialog();
        }
    }

    public final void showShareCodeDialog() {
        // Skips showing when there is no activity or it is finishing, so no new window is attached
        // to an activity that is going away.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        ShareCodeDialog.create(getActivity())
                .setShareInfo(inviteUrl, UserManager.getInstance().getInviterCode())
                .show();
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
