/*
 * Shows a non-cancellable dialog whose background image, when tapped, calls the set listener and
 * then closes the dialog.
 */
package app.dialog2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.adjust.prosperous.approximation.R;

import app.base.BaseDialog;

public class MammonRedDialog extends BaseDialog {

    public RedDialogClickListener clickListener;

    public MammonRedDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_mammon_red);
    }

    @Override
    public void initViews() {
        ImageView imageView = findViewById(R.id.dialog_bg);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing, and back and outside touches are off, so
                // the dialog stays open until dismissed from code.
                if (clickListener != null) {
                    clickListener.onClick();
                    MammonRedDialog.this.dismiss();
                }
            }
        });

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public MammonRedDialog setListener(RedDialogClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public interface RedDialogClickListener {
        void onClick();
    }

}
