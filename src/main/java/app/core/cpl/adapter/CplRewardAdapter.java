/*
 * Feeds a wrap-around list of reward notes to a RecyclerView: the adapter reports a huge item
 * count and maps each position back into its own list with a modulo. setData is the only way rows
 * change, and each call redraws the whole row.
 */
package app.core.cpl.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.common.settings.SettingsManager;

import com.adjust.prosperous.approximation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless row of "who was rewarded" notes for AutoPollRecyclerView: positions wrap around the
 * list, so the row keeps scrolling.
 */
public class CplRewardAdapter extends RecyclerView.Adapter<CplRewardAdapter.ViewHolder> {

    private final Context context;
    /**
     * Adapter-owned list. setData copies into it, so later changes to the caller's list do not
     * show until setData is called again.
     */
    private final List<String> data = new ArrayList<>();

    public CplRewardAdapter(Context context, List<String> data) {
        this.context = context;
        setData(data);
    }

    /**
     * A null list empties the row, which makes getItemCount return 0.
     */
    public void setData(List<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cpl_reward_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Wraps the position into the list. With 3 notes, position 7 gives 7 % 3 = 1, the second
        // note. The size is never 0 here, because an empty list reports no items.
        holder.textView.setText(SettingsManager.getInstance().formatText(data.get(position % data.size())));
    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE items let the row scroll on with no end; an empty list reports 0, so
        // onBindViewHolder never divides by zero.
        return data.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_text);
        }
    }
}
