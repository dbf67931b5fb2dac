/*
 * Binds CustomMessage items into list rows, choosing a layout from each item's type code. Type 1
 * hands the whole item to a CustomItemMessageView. Type 2 fills a private-message row with title,
 * content, read status, date and a link hint. Both bound kinds store the item as the row view's
 * tag so click handlers can read it back.
 */
package app.message.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import app.base.adapter.BaseQuickAdapter2;
import app.base.adapter.BaseViewHolder;
import app.core.common.settings.SettingsManager;

import com.adjust.prosperous.approximation.R;
import com.io.message.bean.CustomMessage;
import com.io.message.view.CustomItemMessageView;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter2<CustomMessage, BaseViewHolder> {
    public MessageAdapter(@Nullable List<CustomMessage> data) {
        super(data);
        // These codes must match CustomMessage.getItemType; convert binds only 1 and 2, so a type
        // 0 row shows its layout exactly as inflated.
        addItemType(0, R.layout.item_unknown);
        addItemType(1, R.layout.item_message_server);
        addItemType(2, R.layout.item_message_private);
    }


    @Override
    public void convert(BaseViewHolder baseViewHolder, CustomMessage item) {
        if (item == null) return;
        switch (item.getItemType()) {
            case 1:
                bindCustomMessage(baseViewHolder, item);
                break;
            case 2:
                bindPrivateMessage(baseViewHolder, item);
                break;
        }

    }

    public final void bindPrivateMessage(BaseViewHolder viewHolder, CustomMessage item) {
        TextView textTitle = viewHolder.getView(R.id.tv_title);
        TextView textContent = viewHolder.getView(R.id.tv_content);
        TextView textStatus = viewHolder.getView(R.id.tv_msg_status);
        TextView textSeeMore = viewHolder.getView(R.id.tv_more);
        textTitle.setText(SettingsManager.getInstance().formatText(item.getTitle()));
        textContent.setText(SettingsManager.getInstance().formatText(item.getContent()));
        // Expiry overrides read state: an expired message gets the expired label and the read
        // background whatever its status says.
        if ("1".equals(item.getIs_expire())) {
            textStatus.setText("已过期");
            textStatus.setBackgroundResource(R.drawable.bg_msg_private_read);
        } else {
            // Only status "0" counts as unread; any other value, null included, is shown as read.
            textStatus.setText("0".equals(item.getStatus()) ? "未读" : "已读");
            textStatus.setBackgroundResource("0".equals(item.getStatus()) ? R.drawable.bg_msg_private_unread : R.drawable.bg_msg_private_read);
        }
        viewHolder.setText(R.id.tv_date, item.getDate());
        // The hint is set to empty rather than left alone when there is no jump URL, so a recycled
        // row cannot keep the previous item's hint.
        textSeeMore.setText(TextUtils.isEmpty(item.getJump_url()) ? "" : "查看 >");
        viewHolder.itemView.setTag(item);
    }

    public final void bindCustomMessage(BaseViewHolder baseViewHolder, CustomMessage item) {
        baseViewHolder.itemView.setTag(item);
        CustomItemMessageView customView = baseViewHolder.getView(R.id.item_custom_msg);
        customView.bindMessage(item);
    }
}
