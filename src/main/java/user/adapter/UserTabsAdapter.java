/*
 * Binds user tabs of three kinds, chosen by the holder's view type: a default entry with a title
 * and a remotely loaded icon, a task block, and a private message block. The task and message
 * blocks pass the whole item and its adapter position to their custom views, which do their own
 * binding.
 */
package user.adapter;

import android.widget.ImageView;

import app.base.adapter.BaseQuickAdapter2;
import app.base.adapter.BaseViewHolder;
import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.index.view.IndexGameHeadTakeView;
import com.io.index.view.IndexPrivateMessageView;
import com.io.user.bean.UserTabs;

import java.util.List;

public class UserTabsAdapter extends BaseQuickAdapter2<UserTabs, BaseViewHolder> {

    public UserTabsAdapter(List<UserTabs> data) {
        super(data);
        addItemType(UserTabs.ITEM_DEFAULT, R.layout.item_user_service);
        addItemType(UserTabs.ITEM_TASK, R.layout.item_user_task);
        addItemType(UserTabs.ITEM_MESSAGE, R.layout.item_user_message);
    }

    @Override
    public void convert(BaseViewHolder helper, UserTabs item) {
        switch (helper.getItemViewType()) {
            case UserTabs.ITEM_DEFAULT:
                // Only default entries carry the item as their tag. The task and message branches
                // set the tag to null, so a recycled holder cannot expose a stale item to click
                // handling.
                helper.itemView.setTag(item);
                helper.setText(R.id.item_title, item.getText());
                ImageView imageView = helper.getView(R.id.item_icon);
                ImageLoader.getInstance().loadImage2(imageView,item.getIcon());
                break;
            case UserTabs.ITEM_TASK:
                helper.itemView.setTag(null);
                IndexGameHeadTakeView takeView = helper.getView(R.id.item_task);
                takeView.setMineTakeItem(item,helper.getAdapterPosition());
                break;
            case UserTabs.ITEM_MESSAGE:
                helper.itemView.setTag(null);
                IndexPrivateMessageView messageView = helper.getView(R.id.item_message);
               messageView.setMinePrivateMessageItem(item,helper.getAdapterPosition());

                break;
        }
    }
}
