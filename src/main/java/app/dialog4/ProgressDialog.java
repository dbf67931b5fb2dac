/*
 * ProgressDialog shows a loading animation with an optional message. The animation is started in
 * `show`, stopped and dropped in `dismiss`, and fetched again from the icon view on the next
 * `show`, so the dialog can be shown repeatedly. Outside taps do not cancel it. The back key is
 * blocked by default and reported to `BackCallback` instead.
 */
package app.dialog4;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseDialog;

import com.adjust.prosperous.approximation.R;

public class ProgressDialog extends BaseDialog {
    /**
     * Set in `initViews`, cleared in `dismiss`, and restored in `show`.
     */
    public AnimationDrawable loadingAnim;

    public TextView messageView;

    /**
     * False by default, which makes the back key call `callback.onBack()` instead of the normal
     * handling.
     */
    public boolean backKeyEnabled = false;

    public BackCallback callback;

    public ProgressDialog(Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_progress_layout);

        setCanceledOnTouchOutside(false);
        // Outside taps never close the dialog, while back-key cancel stays governed by
        // `onKeyDown`.
        setCancelable(true);
    }

    @Override
    public void initViews() {
        ImageView iv = findViewById(R.id.iv_loading_icon);
        loadingAnim = (AnimationDrawable) iv.getDrawable();
        messageView = findViewById(R.id.tv_msg_content);
    }

    /**
     * A no-op until `initViews` has assigned `messageView`.
     */
    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (loadingAnim != null && loadingAnim.isRunning()) {
            loadingAnim.stop();
        }
        // The animation reference is dropped; show() fetches it again from the icon view.
        loadingAnim = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With back blocked, the key is reported to the callback and is not passed to
        // `super.onKeyDown`, so the dialog's default back-key handling does not run for this
        // press. Other keys, and back when it is enabled, go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!backKeyEnabled) {
                if (callback != null) {
                    callback.onBack();
                }
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        // Needed after an earlier `dismiss` cleared the field. A missing icon view leaves the
        // field null and skips the start.
        if (loadingAnim == null) {
            ImageView iv = findViewById(R.id.iv_loading_icon);
            if (iv != null) {
                loadingAnim = (AnimationDrawable) iv.getDrawable();
            }
        }
        // The `isRunning` check avoids restarting an animation that is already playing.
        if (loadingAnim != null && !loadingAnim.isRunning()) {
            loadingAnim.start();
        }
    }

    /**
     * Receives back-key presses while `backKeyEnabled` is false.
     */
    public interface BackCallback {
        void onBack();
    }
}
