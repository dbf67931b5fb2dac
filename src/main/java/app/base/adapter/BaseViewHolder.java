/*
 * Each row holder looks views up by id once and reuses them. It offers chainable setters for text
 * and visibility. Child clicks are forwarded to the owning adapter's child-click listener with the
 * row's data position.
 */
package app.base.adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.io.base.adapter.BaseQuickAdapter;

/**
 * Row holder of the quick adapters: caches the views of the row and registers child clicks.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        // Cached per id. A null lookup is also stored, but it is retried on the next call because
        // get returns null.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        // INVISIBLE keeps the view's space, unlike setGone, which collapses it.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setGone(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder addOnClickListener(@IdRes final int viewId) {
        View view = getView(viewId);
        if (view != null) {
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter and listener are read at click time, so they may be set after
                    // the click is registered.
                    if (adapter == null || adapter.getOnItemChildClickListener() == null) {
                        return;
                    }
                    // Header rows are subtracted to get the data position: layout position 3 with
                    // one header gives item 2. A click on a header gives a negative value and is
                    // ignored.
                    int position = getLayoutPosition() - adapter.getHeaderLayoutCount();
                    if (position >= 0) {
                        adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, position);
                    }
                }
            });
        }
        return this;
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }
}
