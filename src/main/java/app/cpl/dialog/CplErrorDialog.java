/*
 * Shows a cancelable, centered error dialog described by a DeviceEmpty object: its title and text
 * go into two TextViews and its image is loaded into an icon. The close button is bound in
 * bindEvents. update returns the dialog so it can be chained after create.
 */
package app.cpl.dialog;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseDialog;
import app.core.common.settings.SettingsManager;
import app.util.DimenUtils;
import app.util.ImageLoader;
import app.core.widget.outline.RoundOutlineProvider;

import com.adjust.prosperous.approximation.R;
import com.io.cpl.bean.DeviceEmpty;
import com.io.util.ScreenUtils;

public class CplErrorDialog extends BaseDialog {

    public CplErrorDialog(@NonNull Activity activity) {
        super(activity, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_cpl_error);
        DimenUtils.setDialogMargin(this, ScreenUtils.dp2px(66.0F));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public static CplErrorDialog create(Activity activity) {
        return new CplErrorDialog(activity);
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
        // The 8dp rounded outline on the root view is applied only on API 21 and above, where
        // setOutlineProvider exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.view_root).setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(8.0F)));
        }
    }

    /**
     * The argument must not be null, because its getters are called without a check.
     */
    public CplErrorDialog update(DeviceEmpty empty) {
        ((TextView) findViewById(R.id.tv_title)).setText(SettingsManager.getInstance().getString(empty.getTitle()));
        ((TextView) findViewById(R.id.tv_content)).setText(SettingsManager.getInstance().getString(empty.getTxt()));
        ImageView iconIv = findViewById(R.id.ic_cpl_error);
        // The bundled error drawable resource is passed to the loader together with the image
        // address from DeviceEmpty.
        ImageLoader.getInstance().loadImage(iconIv, empty.getImg(), R.drawable.ic_cwdf_cpl_error_pixfo_tips);
        return this;
    }
}
