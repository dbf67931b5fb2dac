package app.core.base.adapter;

import android.view.View;

import app.base.adapter.BaseViewHolder;

/**
 * Row holder used by the adapters of the withdrawal and game lists.
 */
public class ItemViewHolder extends BaseViewHolder {

    public ItemViewHolder(View view) {
        super(view);
    }
}
