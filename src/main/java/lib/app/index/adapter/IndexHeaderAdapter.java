/*
 * Builds the home header list: an optional asset card added as a header view, then one row per
 * item with a view chosen by itemType. Type "3" gives a private message row, "4" a banner carousel
 * that spans the full grid width, and any other type a navigation entry. The asset card needs both
 * topMenuVisible and the attached RecyclerView. addAssetView is therefore called from both places
 * and creates the card once, whichever comes last.
 */
package lib.app.index.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.base.adapter.BaseViewHolder;

import com.adjust.prosperous.approximation.R;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.common.model.BannerImageLoader;
import com.io.index.bean.IndexHeaderItem;
import com.io.index.view.IndexGameHeadAssetView;
import com.io.index.view.IndexGameHeadTakeView;
import com.io.index.view.IndexPrivateMessageView;
import com.io.view.widget.CustomBannerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页头部：顶部资产卡片，之后按 itemType 排列入口：3 私信入口，4 轮播图，其余为导航入口
 */
public class IndexHeaderAdapter extends BaseQuickAdapter<IndexHeaderItem, BaseViewHolder> {

    /**
     * Used for every itemType other than "3" and "4", not only for "1".
     */
    public static final int TYPE_TAKE = 1;
    public static final int TYPE_MESSAGE = 3;
    public static final int TYPE_BANNER = 4;

    /**
     * Whether the asset card should show; addAssetView builds the card itself lazily.
     */
    public boolean topMenuVisible = false;
    public IndexGameHeadAssetView assetView;
    public RecyclerView recyclerView;
    public OnBannerClickListener bannerClickListener;

    public IndexHeaderAdapter(List<IndexHeaderItem> data) {
        super(data);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.bannerClickListener = listener;
    }

    public boolean isTopMenuShown() {
        return topMenuVisible;
    }

    /**
     * Hiding only sets the card to GONE and keeps it as a header, so showing it again reuses the
     * same view.
     */
    public void setTopMenuVisible(boolean visible) {
        this.topMenuVisible = visible;
        if (assetView != null) {
            assetView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        addAssetView();
    }

    public final void addAssetView() {
        // Does nothing until the adapter is attached and the card is wanted. Once assetView is
        // non-null, no second header is added.
        if (topMenuVisible && assetView == null && recyclerView != null) {
            assetView = new IndexGameHeadAssetView(recyclerView.getContext(), null);
            assetView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addHeaderView(assetView);
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        IndexHeaderItem item = getItem(position);
        // The type is compared as a string; a null item or a null type falls through to the entry
        // type.
        if (item != null && "3".equals(item.getItemType())) {
            return TYPE_MESSAGE;
        }
        if (item != null && "4".equals(item.getItemType())) {
            return TYPE_BANNER;
        }
        return TYPE_TAKE;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Banner rows come from a layout file. The other two row types are built in code and given
        // full width and wrap height, since they have no layout params of their own.
        View view;
        if (viewType == TYPE_BANNER) {
            return createBaseViewHolder(parent, R.layout.item_index_header_banner);
        } else if (viewType == TYPE_MESSAGE) {
            view = new IndexPrivateMessageView(parent.getContext());
        } else {
            view = new IndexGameHeadTakeView(parent.getContext());
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return createBaseViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexHeaderItem item) {
        // This is the position among data items, without the asset card header; for example,
        // adapter position 2 with the card present gives 1.
        int index = helper.getAdapterPosition() - getHeaderLayoutCount();
        helper.itemView.setTag(item);
        if (helper.getItemViewType() == TYPE_BANNER) {
            bindBanners(helper, item);
        } else if (helper.getItemViewType() == TYPE_MESSAGE) {
            IndexPrivateMessageView messageView = (IndexPrivateMessageView) helper.itemView;
            // Rows are recycled, so old child views are removed before the item is set again.
            messageView.removeAllViews();
            messageView.setPrivateMessageItem(item, index);
        } else {
            IndexGameHeadTakeView takeView = (IndexGameHeadTakeView) helper.itemView;
            takeView.removeAllViews();
            takeView.setTakeItem(item, index);
        }
    }

    public final void bindBanners(BaseViewHolder helper, IndexHeaderItem item) {
        // Click positions index into this list, which lines up with images one for one because
        // each banner adds exactly one url.
        final List<IndexHeaderItem.BannersBean> banners = item.getBanners();
        CustomBannerLayout bannerLayout = helper.getView(R.id.item_banner);
        List<String> images = new ArrayList<>();
        if (banners != null) {
            for (IndexHeaderItem.BannersBean bean : banners) {
                images.add(bean.getImg_url());
            }
        }
        bannerLayout.setImageLoader(new BannerImageLoader());
        bannerLayout.setOnBannerClickListener(new CustomBannerLayout.OnBannerClickListener() {
            @Override
            public void onBannerClick(View view, int position) {
                // Out-of-range positions and a missing list are ignored instead of throwing.
                if (bannerClickListener != null && banners != null && position >= 0 && position < banners.size()) {
                    bannerClickListener.onBannerClick(banners.get(position));
                }
            }
        });
        bannerLayout.setImages(images);
        // Autoplay runs only when there is more than one image; a single banner stays still.
        bannerLayout.startPlay(images.size() > 1);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Only a grid needs span sizes; other layout managers are left alone.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The earlier lookup is kept so that non-banner rows keep the span size they had
            // before.
            final GridLayoutManager.SpanSizeLookup lookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == TYPE_BANNER) {
                        return gridManager.getSpanCount();
                    }
                    return lookup.getSpanSize(position);
                }
            });
        }
        // Covers the case where setTopMenuVisible(true) ran before the adapter was attached.
        addAssetView();
    }

    public interface OnBannerClickListener {
        void onBannerClick(IndexHeaderItem.BannersBean bean);
    }
}
