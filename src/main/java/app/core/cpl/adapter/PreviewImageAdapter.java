/*
 * Shows a horizontal list of image addresses, one ImageView per entry.
 */
package app.core.cpl.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import app.base.adapter.BaseViewHolder;
import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;

import java.util.List;

/**
 * Screenshot strip of a game's details.
 */
public class PreviewImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PreviewImageAdapter(@Nullable List<String> data) {
        super(R.layout.item_cpl_preview_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Each item string is passed as the image address to ImageLoader.loadImage2, which fills
        // the row's item_image view.
        ImageLoader.getInstance().loadImage2((ImageView) helper.getView(R.id.item_image), item);
    }
}
