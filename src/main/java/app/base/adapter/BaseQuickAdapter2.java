/*
 * Picks a row layout for each item from the type-to-layout table that addItemType fills.
 */
package app.base.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.io.base.adapter.BaseQuickAdapter;

import java.util.List;

import app.core.mvp.adapter.entity.ItemTypeEntity;

/**
 * Quick adapter with one row layout per item type; the type of each item is its getItemType().
 */
public abstract class BaseQuickAdapter2<T extends ItemTypeEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private SparseIntArray layouts;

    public BaseQuickAdapter2(@Nullable List<T> data) {
        super(data);
    }

    /**
     * Must be called before any row is created, or onCreateDefViewHolder finds no table.
     */
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        // A null item is treated as type 0.
        return item != null ? item.getItemType() : 0;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // A type that was never registered resolves to layout 0, since SparseIntArray.get returns
        // 0 for a missing key.
        return createBaseViewHolder(parent, layouts.get(viewType));
    }
}
