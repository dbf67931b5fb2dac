/*
 * A non-cancelable dialog that shows the current user's avatar and nickname with a configurable
 * tip string. show marks AppManager as showing an ad and scales the content in. The close button
 * appears once that animation finishes. dismiss clears the ad flag again, so the two calls must
 * stay paired.
 */
package app.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseDialog;
import app.core.user.manager.UserManager;
import app.util.ImageLoader;
import app.util.ViewAnimations;

import com.adjust.prosperous.approximation.R;
import com.io.splash.manager.AppManager;

public class ContinueRewardDialog extends BaseDialog {

    /**
     * Back press and outside touches are both disabled, so the close button is the only way shown
     * here to end the dialog.
     */
    public ContinueRewardDialog(@NonNull Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_newbie_reward_continue);
        initWindow();
        setCancelable(false);
        setOutsideCancelable(false);
    }

    @Override
    public void initViews() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_close:
                        dismiss();
                        break;
                }
            }
        };
        findViewById(R.id.dialog_close).setOnClickListener(clickListener);
        ImageView imageView = findViewById(R.id.ic_user_cover);
        TextView textView = findViewById(R.id.tv_user_name);
        // The nickname and avatar are read from UserManager each time initViews runs, so they
        // reflect the user at that moment.
        textView.setText(UserManager.getInstance().getNickname());
        ImageLoader.getInstance().loadCircleImage(imageView, UserManager.getInstance().getAvatar());

        TextView strTV = findViewById(R.id.dialog_tv_tips);
        strTV.setText(AppManager.getInstance().getStrings().getNewbie_ani_con_tips());
    }

    /**
     * Clears the flag set in show. Any close path must go through dismiss, or AppManager keeps
     * reporting that an ad is showing.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        AppManager.getInstance().setShowingAd(false);
    }

    @Override
    public void show() {
        super.show();
        AppManager.getInstance().setShowingAd(true);
        View content = findViewById(R.id.ll_content);
        // The content scales from 0 to 1 over 600 ms. Only after that finishes is the close button
        // made visible, so it cannot be tapped mid-animation.
        ViewAnimations.scaleIn(content, 0, 1, 600, new ViewAnimations.AnimationCallback() {
            @Override
            public void onFinish() {
                findViewById(R.id.dialog_close).setVisibility(View.VISIBLE);
            }
        });
    }
}
