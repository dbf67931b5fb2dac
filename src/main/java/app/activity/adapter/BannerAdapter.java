/*
 * Lays out one row of banner images that share one height, worked out in the constructor from the
 * screen width, the column count and the image aspect ratio, then applied to every row. Each row
 * view is tagged with its BannerInfo so the click listener set by ActivityWeekAdapter can read the
 * jump URL.
 */
package app.activity.adapter;

import android.os.Build;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.BannerInfo;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.util.ScreenUtils;

import app.base.adapter.BaseViewHolder;
import app.core.widget.outline.RoundOutlineProvider;
import app.util.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class BannerAdapter extends BaseQuickAdapter<BannerInfo,BaseViewHolder> {

    /**
     * Fixed pixel height used for every banner image.
     */
    public int itemHeight;

    public BannerAdapter(@Nullable List<BannerInfo> data,String width,String height,int index) {
        super(R.layout.item_week_web_layout, data);
        // Example: a 1080 px screen, 21 dp = 63 px, index 3: baseWidth = 1017/3 = 339; width "690"
        // and height "300" give a ratio of 0.4347, rounded half up to 0.43, so itemHeight =
        // (int)(339*0.43) = 145. An index of 0 throws ArithmeticException, and non-numeric sizes
        // throw NumberFormatException.
        int baseWidth = (ScreenUtils.getScreenWidth()-ScreenUtils.dp2px(21))/index;
        int imgWidth = Integer.parseInt(width);
        int imgHeight = Integer.parseInt(height);
        float ratio = (float)imgHeight/imgWidth;
        this.itemHeight = (int) (baseWidth*(new BigDecimal(ratio).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
    }

    @Override
    public void convert(BaseViewHolder helper, BannerInfo item) {
        if(item!=null){
            ImageView imageView = helper.getView(R.id.item_ad_icon);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            params.height = itemHeight;
            imageView.setLayoutParams(params);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                // Rounded 6 dp corners need the outline API, so older devices show square corners.
                imageView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(6.0f)));
            }
            // The tag is the BannerInfo that the item click handler casts back to read the jump
            // URL.
            helper.itemView.setTag(item);
            ImageLoader.getInstance()
                    .loadImage2(imageView,item.getIcon());
        }
    }
}
