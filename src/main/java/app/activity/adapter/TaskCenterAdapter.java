/*
 * Shows the task center as section titles (type 1) and task cells (type 2). When placed in a
 * GridLayoutManager, titles span two columns and tasks one, so a two-span grid puts two tasks per
 * row under full-width titles. Task rows are tagged with their bean for click handlers, and title
 * rows clear the tag.
 */
package app.activity.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.TaskCenterBean;
import com.io.active.view.TaskCenterItemView;

import app.base.adapter.BaseQuickAdapter2;
import app.base.adapter.BaseViewHolder;

import java.util.List;

public class TaskCenterAdapter extends BaseQuickAdapter2<TaskCenterBean.TaskListBean,BaseViewHolder> {

    public TaskCenterAdapter(List<TaskCenterBean.TaskListBean> data) {
        super(data);
        addItemType(1, R.layout.item_task_title);
        addItemType(2, R.layout.item_task_content);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span rule is installed only if a GridLayoutManager is already set when the adapter
        // attaches; other managers keep their own layout.
        if(manager!=null && manager instanceof GridLayoutManager){
            ((GridLayoutManager)manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Any view type other than 2 takes two spans, which fills a whole row when the
                    // grid has two spans.
                    return getItemViewType(position) != 2 ? 2 : 1;
                }
            });
        }
    }

    @Override
    public void convert(BaseViewHolder helper, TaskCenterBean.TaskListBean item) {
        // Dispatches on the holder's view type, which is the type the row was created for.
        switch (helper.getItemViewType()){
            case 1:
                bindTitleItem(helper,item);
                break;
            case 2:
                bindTaskContent(helper,item);
                break;
        }
    }


    public final void bindTaskContent(BaseViewHolder helper, TaskCenterBean.TaskListBean item){
        if(item!=null){
            helper.itemView.setTag(item);
            TaskCenterItemView view = helper.getView(R.id.item_view);
            // The row's adapter position is passed on, along with the task, for the item view's
            // own use.
            view.bindTask(item,helper.getAdapterPosition());
        }
    }

    public final void bindTitleItem(BaseViewHolder helper, TaskCenterBean.TaskListBean item) {
        if(item !=null){
            // Title rows get a null tag, so click handlers that read tags can tell them apart from
            // task rows.
            helper.itemView.setTag(null);
            helper.setText(R.id.item_label,item.getTitle());
        }
    }

}
