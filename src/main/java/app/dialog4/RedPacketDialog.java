/*
 * RedPacketDialog is a full-screen image popup that shows a remote image sized to fit the screen
 * and records show and click statistics. `getInstance` keeps one dialog per owner Activity. One of
 * the three `show*` entry points unpacks a config bean into `loadImage`, which sizes the
 * background image view and starts the image load. `show` then restores the dim and close icon and
 * logs a show stat. Background and close taps go to `ClickCallback`, and a background tap also
 * logs a click stat.
 */
package app.dialog4;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.base.BaseDialog;
import app.manager.AdStatisticsManager;
import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.splash.bean.UserConfigBean;
import com.io.user.bean.UserPopupWindow;
import com.io.util.ScreenUtils;

import java.math.BigDecimal;

public class RedPacketDialog extends BaseDialog {

    /**
     * One shared instance while the same Activity is passed in; a different Activity gets a new
     * dialog.
     */
    public static RedPacketDialog instance;

    /**
     * `bg_image` stays null until `loadImage` runs with a non-empty image URL.
     */
    public ImageView close_icon, bg_image;
    public ClickCallback callback;

    public String imageUrl;
    public int imgWidth;
    public int imgHeight;
    public String itemId;
    public String itemTitle;

    /**
     * Sets the window to match the parent in both dimensions, so the layout fills the screen.
     */
    public RedPacketDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle2);
        setContentView(R.layout.dialog_hongbao);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    public static RedPacketDialog getInstance(Activity context) {
        // A null instance or a different owner Activity replaces the cached dialog, and the owner
        // is recorded for the next comparison.
        if (instance == null || instance.getOwnerActivity() != context) {
            instance = new RedPacketDialog(context);
            instance.setOwnerActivity(context);
        }
        return instance;
    }

    @Override
    public void initViews() {
        close_icon = findViewById(R.id.icon_hongbao_close);

        findViewById(R.id.icon_hongbao_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click stat is logged only when a callback is set, so with no callback a tap
                // records nothing.
                if (callback != null) {
                    AdStatisticsManager.getInstance().addClickStatExtra("2", itemId, "0", itemTitle);
                    callback.onBackgroundClick();
                }
            }
        });

        close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCloseClick();
                }
            }
        });
    }

    public int getImgHeight() {
        return imgHeight;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public ImageView getBgImage() {
        return bg_image;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    /**
     * Clears the dim and hides the close icon. `show` reverses both on its next call.
     */
    public void hideCloseIcon() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0f;
        getWindow().setAttributes(lp);
        close_icon.setVisibility(View.GONE);
    }

    /**
     * 拦截弹窗
     */
    public void showInterceptPage(UserConfigBean.InterceptPageBean interceptPage) {
        if (interceptPage != null) {
            loadImage(interceptPage.getId(), interceptPage.getTitle(), interceptPage.getImg_width(), interceptPage.getImg_height(), interceptPage.getImage_max(), interceptPage.getIntercept_type());
        }
    }

    public void showPopup(UserConfigBean.PopupWindowBean popupWindowBean) {
        if (popupWindowBean != null) {
            loadImage(popupWindowBean.getId(), popupWindowBean.getTitle(), popupWindowBean.getImg_width(), popupWindowBean.getImg_height(), popupWindowBean.getImage_max(), popupWindowBean.getPopup_type());
        }
    }

    public void showPopupWindow(UserPopupWindow userPopupWindow) {
        if (userPopupWindow != null) {
            loadImage(userPopupWindow.getId(), userPopupWindow.getTitle(), userPopupWindow.getImg_width(), userPopupWindow.getImg_height(), userPopupWindow.getImage_max(), userPopupWindow.getPopup_type());
        }
    }

    /**
     * Does nothing to the image view when `image_max` is empty. In every case the dialog becomes
     * cancelable, including by outside taps. Unparseable or null sizes fall back to the screen
     * width and a 400:302 height, for example 1080 gives 1080*400/302 = 1430 with integer
     * division.
     */
    public final void loadImage(String id, String title, String width, String height, String image_max, String popup_type) {
        if (!TextUtils.isEmpty(image_max)) {
            bg_image = findViewById(R.id.icon_hongbao_bg);
            bg_image.setVisibility(View.VISIBLE);
            itemId = id;
            itemTitle = title;

            ViewGroup.LayoutParams lp = bg_image.getLayoutParams();
            int screenWidth = ScreenUtils.getScreenWidth();
            int _width, _height;
            try {
                _width = Integer.parseInt(width);
                _height = Integer.parseInt(height);
            } catch (NumberFormatException e) {
                _width = screenWidth;
                _height = screenWidth * 400 / 302;
            }

            // Wider images are scaled to the screen width, keeping the ratio rounded to two
            // places. For example, 1500x1000 on a 1080 screen gives ratio 0.67 and a height of
            // (int)(1080*0.67) = 723.
            if (_width > screenWidth) {
                double ratio = new BigDecimal((float) _height / (float) _width).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                _height = (int) (screenWidth * ratio);
                _width = screenWidth;
            }

            imgWidth = _width;
            imgHeight = _height;

            lp.width = imgWidth;
            lp.height = imgHeight;

            imageUrl = image_max;

            // Sets the params again so the new width and height take effect before the image
            // loads.
            bg_image.setLayoutParams(lp);

            ImageLoader.getInstance().loadImage(getContext(), bg_image, imageUrl, 0, 0);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public RedPacketDialog setCallback(ClickCallback callback) {
        this.callback = callback;
        return this;
    }


    @Override
    public void show() {
        super.show();
        // When the close icon already reports itself shown, this returns early and skips both the
        // dim reset and the show stat.
        if (close_icon.isShown()) return;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.6f;
        getWindow().setAttributes(lp);
        close_icon.setVisibility(View.VISIBLE);

        // The show stat needs an item id, which only `loadImage` sets.
        if (!TextUtils.isEmpty(itemId))
            AdStatisticsManager.getInstance().addShowStat("2", itemId, "0", itemTitle);
    }

    public interface ClickCallback {
        void onBackgroundClick();

        void onCloseClick();
    }

}
