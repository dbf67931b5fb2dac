/*
 * Binds a plain list of WeekTopTask rows, each showing its title and reward money as given, for
 * the top-task block of ActivityWeekAdapter; a null entry leaves the recycled row unchanged.
 */
package app.activity.adapter;

import android.support.annotation.Nullable;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.WeekTopTask;
import com.io.base.adapter.BaseQuickAdapter;

import app.base.adapter.BaseViewHolder;

import java.util.List;

public class TopTaskAdapter extends BaseQuickAdapter<WeekTopTask,BaseViewHolder> {
    public TopTaskAdapter(@Nullable List<WeekTopTask> data) {
        super(R.layout.item_activity_week_top_item,data);
    }

    @Override
    public void convert(BaseViewHolder helper, WeekTopTask item) {
        if(item!=null){
            helper.setText(R.id.item_top_text,item.getTitle());
            helper.setText(R.id.item_top_gain,item.getReward_money());
        }
    }
}
