/*
 * Shows a ranking list with leaderboard rows (type 0) and the user's own row (type 1). While
 * collapsed, getItemCount limits the list to ten rows; setExpanded and toggleExpanded switch modes
 * and rebind everything. Leaderboard ranks of three or less show a level icon, and higher ranks
 * show the number. Money values get a 元 suffix unless they already end with it. Divider lines
 * appear only when expanded, and never after the last row.
 */
package app.activity.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.WeekTopTask;
import com.io.splash.manager.AppManager;

import app.base.adapter.BaseQuickAdapter2;
import app.base.adapter.BaseViewHolder;
import app.core.common.settings.SettingsManager;
import app.util.ImageLoader;

import java.util.List;

public class WeekTopAdapter extends BaseQuickAdapter2<WeekTopTask,BaseViewHolder> {


    /**
     * Starts collapsed; read by getItemCount to limit rows and by bindTopItem to show dividers.
     */
    public boolean expanded = false;//排行榜列表展开状态

    public WeekTopAdapter(List<WeekTopTask> data) {
        super(data);
        addItemType(0, R.layout.item_activity_week_list_);
        addItemType(1,R.layout.week_top_header);
    }

    /**
     * Examples: null data gives 0; 25 items collapsed gives 10; 25 expanded or 7 in either mode
     * gives the base count.
     */
    @Override
    public int getItemCount() {
        if(mData==null)
            return 0;
        if(expanded){
            return super.getItemCount();
        }else if(mData.size()>10){
            return 10;
        }
        return super.getItemCount();
    }

    /**
     * Returns the new state after flipping it.
     */
    public boolean toggleExpanded() {
        return setExpanded(!expanded);
    }

    @Override
    public void convert(BaseViewHolder helper, WeekTopTask item) {

        switch (helper.getItemViewType()){
            case 0:
                bindTopItem(helper,item);
                break;
            case 1:
                bindMyItem(helper,item);
                break;
        }

    }

    /**
     * A full refresh is needed because both the row count and every divider's visibility depend on
     * this flag.
     */
    public boolean setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
        return this.expanded;
    }

    public final void bindTopItem(BaseViewHolder helper, WeekTopTask item){
        if(item!=null){
            helper.itemView.setTag(item);
            TextView itemNum = helper.getView(R.id.item_num);
            // Text is cleared first so icon rows do not keep a number left by a recycled row.
            itemNum.setText("");
            // Example: level "5" shows "5" with no drawable; level "2" shows the level icon and
            // empty text.
            if(SettingsManager.getInstance().parseInt(item.getLevel())>3) {
                itemNum.setText(item.getLevel());
                itemNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }else{
                itemNum.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(SettingsManager.getInstance().getLevelIcon(SettingsManager.getInstance().parseInt(item.getLevel()))),null,null,null);
            }

            TextView reward_title = helper.getView(R.id.top_reward_money);
            // Example: "12.5" becomes "12.5元", "12.5元" stays as is, and an empty value becomes
            // just "元".
            if(!TextUtils.isEmpty(item.getMoney()) && item.getMoney().endsWith("元")){
                reward_title.setText(item.getMoney());
            }else{
                reward_title.setText(String.format("%s元",item.getMoney()));
            }

            helper.setText(R.id.item_user_name,item.getNickname());
            // Leaderboard rows always append 元 to reward_money; the user's own row shows it raw.
            helper.setText(R.id.item_user_monery,String.format("%s元",item.getReward_money()));
            ImageView icon = helper.getView(R.id.item_user_icon);
            ImageLoader.getInstance()
                    .loadCircleImage(icon,item.getAvatar());
            View line = helper.getView(R.id.item_line);
            if (expanded) {
                // When expanded, the divider is hidden only on the row at the last data index;
                // when collapsed, every divider is hidden.
                line.setVisibility(helper.getAdapterPosition() == getData().size() - 1 ? View.GONE : View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the user's own row: rank capped at "99+", the nickname followed by a coloured (我)
     * marker, and the same money suffix rule as leaderboard rows.
     */
    public final void bindMyItem(BaseViewHolder helper,WeekTopTask item){

        if(item!=null){
            helper.itemView.setTag(item);
            TextView itemNum = helper.getView(R.id.item_num);
            TextView title = helper.getView(R.id.item_user_name);
            TextView sub_title = helper.getView(R.id.item_user_reward);
            sub_title.setText(AppManager.getInstance().getStrings().getWeek_list_desc());
            // Ranks above 99 are shown as "99+", so level "150" shows "99+" while "42" shows as
            // is.
            itemNum.setText( SettingsManager.getInstance().parseInt(item.getLevel())>99? "99+" : item.getLevel());
            // The nickname is escaped and put into HTML with a marker after it, so it displays as
            // plain text.
            title.setText(SettingsManager.getInstance().formatText(TextUtils.htmlEncode(String.valueOf(item.getNickname()))+" <font color='#FF7F4B'>(我)</font>"));
            TextView reward = helper.getView(R.id.top_reward_money);
            if(!TextUtils.isEmpty(item.getMoney()) && item.getMoney().endsWith("元")){
                reward.setText(item.getMoney());
            }else{
                reward.setText(String.format("%s元",item.getMoney()));
            }

            helper.setText(R.id.item_user_monery,item.getReward_money());

            ImageView icon = helper.getView(R.id.item_user_icon);

            ImageLoader.getInstance()
                    .loadCircleImage(icon,item.getAvatar());
        }

    }
}
