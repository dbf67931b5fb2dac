/*
 * Shows a dialog with a title, a message and a remote image, plus a close button and a save button
 * that downloads the image into the app's cache image directory. update stores the image address
 * in the imageUrl field, and the save handler bound in bindEvents reads that field when clicked.
 * update must therefore run before saving can succeed.
 */
package app.cpl.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseDialog;
import app.image.ImageSaver;
import app.manager.CacheManager;
import app.core.common.settings.SettingsManager;
import app.util.AppUtils;
import app.util.DimenUtils;
import app.util.ImageLoader;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.util.ScreenUtils;

public class CplCustomServiceDialog extends BaseDialog {
    /**
     * Set by update and read by the save click; it stays null until update runs.
     */
    public String imageUrl;

    public CplCustomServiceDialog(@NonNull Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_cpl_custom_service);
        DimenUtils.setDialogMargin(this, ScreenUtils.dp2px(66.0F));
    }

    public static CplCustomServiceDialog create(Activity activity) {
        return new CplCustomServiceDialog(activity);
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
                    case R.id.btn_save:
                        // Saving needs an AppCompatActivity. When none is found from the host
                        // activity, the click silently does nothing.
                        AppCompatActivity activity = AppUtils.findAppCompatActivity(getActivity());
                        if (activity != null) {
                            // An empty or null address shows a toast and returns early, leaving
                            // the dialog open.
                            if (TextUtils.isEmpty(imageUrl)) {
                                ToastUtils.show("地址为空，请联系客服！");
                                return;
                            }
                            ImageSaver.getInstance().with(activity)
                                    .setDir(CacheManager.getInstance().getCacheImagePath())
                                    .save(imageUrl);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        findViewById(R.id.btn_close).setOnClickListener(listener);
        findViewById(R.id.btn_save).setOnClickListener(listener);
    }

    /**
     * An empty title leaves the layout's default title, but content and image are always set.
     */
    public CplCustomServiceDialog update(String title, String content, String imageUrl) {
        // Stored before any view work, so the save button uses the same address the icon was
        // loaded from.
        this.imageUrl = imageUrl;
        if (!TextUtils.isEmpty(title)) {
            TextView titleTv = findViewById(R.id.title);
            titleTv.setText(SettingsManager.getInstance().getString(title));
        }
        TextView contentTv = findViewById(R.id.content);
        contentTv.setText(SettingsManager.getInstance().getString(content));
        ImageView icon = findViewById(R.id.icon);
        ImageLoader.getInstance().loadImage2(icon,imageUrl);
        return this;
    }
}
