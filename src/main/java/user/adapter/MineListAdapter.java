/*
 * Binds the "mine" page list with three view types: type 0 shows a fixed layout with nothing to
 * bind, type 1 shows a section label, and type 2 shows a service entry with a title and an icon.
 * When the list uses a GridLayoutManager, a span lookup gives service entries one column and every
 * other row four columns. convert reads the holder's view type and hands the item to bindLabel or
 * bindItem. bindItem loads the entry's image URL when it has one and otherwise falls back to a
 * local drawable picked by getIconResource.
 */
package user.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import app.base.adapter.BaseQuickAdapter2;
import app.base.adapter.BaseViewHolder;
import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.user.bean.MineViewListBean;

import java.util.List;

/**
 * 我的
 */

public class MineListAdapter extends BaseQuickAdapter2<MineViewListBean,BaseViewHolder> {



    public MineListAdapter(@Nullable List<MineViewListBean> data) {
        super(data);
        // These view type numbers must match the cases in convert and in the span lookup below,
        // where type 2 is the only type given a single span.
        addItemType(0, R.layout.item_default);
        addItemType(1, R.layout.label_index_mine_task);
        addItemType(2, R.layout.item_user_service);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Only a grid layout needs a span lookup; with a linear layout manager each item already
        // takes a whole row.
        if (lm != null && lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // service items take one column, all other items the full row
                    switch (getItemViewType(position)) {
                        case 2:
                            return 1;
                        default:
                            // Four spans fill a row only when the grid's span count is 4; in that
                            // case four type 2 items share one row and a label row stands alone.
                            return 4;
                    }
                }
            });
        }
    }

    @Override
    public void convert(BaseViewHolder helper, MineViewListBean item) {

        // The type is read from the holder, so the binder chosen here matches the layout inflated
        // for this holder.
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case 0:
                // The type 0 layout has no fields to fill.
                break;
            case 1:
                bindLabel(helper, item);
                break;
            case 2:
                bindItem(helper, item);
                break;
        }
    }



    /**
     * Maps data_type to a built-in icon: null or empty gives the settings icon, "1" to "4" give
     * the invite, business, service and suggestion icons, and any other value returns 0, which is
     * not a drawable id.
     */
    public final int getIconResource(String data_type) {
        if (TextUtils.isEmpty(data_type)) {
            return R.drawable.ic_fknyz_index_mine_yjpvo_setting;
        }
        int result = 0;
        switch (data_type) {
            case "1":
                result = R.drawable.ic_lgm_index_mine_lxyoz_invite;
                break;
            case "2":
                result = R.drawable.ic_oxuwca_index_mine_zby_business;
                break;
            case "3":
                result = R.drawable.ic_mhk_index_mine_cez_service;
                break;
            case "4":
                result = R.drawable.ic_wybxf_index_mine_dgpap_suggestion;
                break;

        }
        return result;
    }

    /**
     * A null item leaves the holder showing whatever it held before. The item is stored as the
     * view's tag so click handlers can read the entry back from the view.
     */
    public final void bindItem(BaseViewHolder helper, MineViewListBean item) {

        if(item!=null) {
            helper.itemView.setTag(item);
            helper.setText(R.id.item_title, item.getTitle());
            ImageView imageView = helper.getView(R.id.item_icon);
            if(!TextUtils.isEmpty(item.getImage())){
                ImageLoader.getInstance().loadImage2(imageView,item.getImage());
            }else{
                int resource = getIconResource(item.getData_type());
                imageView.setImageResource(resource);
            }
        }
    }

    /**
     * Expects a non-null item, because the title is read without a check.
     */
    public final void bindLabel(BaseViewHolder helper, MineViewListBean item) {
        helper.setText(R.id.item_label, item.getTitle());
    }
}
