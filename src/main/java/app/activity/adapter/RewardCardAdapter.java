/*
 * Shows reward cards mixed with section labels. Type 1 cards show amount, title, intro and icon,
 * and a status button whose text, background and opacity come from is_use, expire_status and
 * data_state. Only the usable state gives the button a click action. Type 2 labels show a title,
 * an optional subtitle and a divider tinted by matching the title against two localized strings.
 * getCardBackground maps the card's type_class and an active flag to a drawable pair.
 */
package app.activity.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.active.activity.DianZhuanTaskActivity;
import com.io.active.bean.GameCardData;
import com.io.splash.manager.AppManager;
import com.io.util.ScreenUtils;

import app.base.adapter.BaseQuickAdapter2;
import app.base.adapter.BaseViewHolder;
import app.route.ActivityLauncher;
import app.core.common.settings.SettingsManager;
import app.core.widget.outline.RoundOutlineProvider;
import app.util.ImageLoader;

import java.util.List;

public class RewardCardAdapter extends BaseQuickAdapter2<GameCardData.CardListBean, BaseViewHolder> {

    public RewardCardAdapter(List<GameCardData.CardListBean> data) {
        super(data);
        addItemType(1, R.layout.item_reward_card);
        addItemType(2, R.layout.item_card_label);
    }

    @Override
    public void convert(BaseViewHolder helper, GameCardData.CardListBean item) {
        if(item!=null) {
            switch (item.getItemType()) {
                case 1:
                    // The amount is shown as the yen/yuan sign followed by additional_money
                    // exactly as given.
                    helper.setText(R.id.item_money, String.format("\u00A5%s", item.getAdditional_money()));
                    helper.setText(R.id.item_title, item.getType_intro());

                    final TextView button = helper.getView(R.id.btn_start);
                    TextView itemDesp = helper.getView(R.id.item_desp);
                    TextView itemMoney = helper.getView(R.id.item_money);
                    TextView itemTile = helper.getView(R.id.item_title);
                    // Fake bold makes the paint draw a heavier stroke without needing a bold font
                    // file.
                    itemMoney.getPaint().setFakeBoldText(true);
                    itemTile.getPaint().setFakeBoldText(true);

                    itemDesp.setText(SettingsManager.getInstance().formatText(item.getIntro()));
                    // Views are recycled, so the jump tag and click listener are cleared first;
                    // only the usable-card branch sets them again.
                    button.setTag(null);
                    button.setOnClickListener(null);
                    View itemView = helper.getView(R.id.item_root_view);

                    ImageView imageView = helper.getView(R.id.item_card_icon);
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        imageView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(8.0f)));
                    }
                    if(!TextUtils.isEmpty(item.getImage())) {
                        ImageLoader.getInstance()
                                .loadImage2(imageView, item.getImage());
                    }else{
                        // Clearing the image when there is no URL stops a recycled row from
                        // showing the previous card's icon.
                        imageView.setImageResource(0);
                    }
                    // The state table: is_use "1" shows status 1 on the active background at full
                    // opacity; is_use "0" with expire_status "2" shows status 2 on the active
                    // background at 40% opacity; is_use "0" with data_state "2" shows status 3 on
                    // the inactive background; any other is_use "0" card shows status 4 and is
                    // clickable. Other is_use values change none of these.
                    if (item.getIs_use().equals("1")) {
                        button.setText(AppManager.getInstance().getStrings().getCard_status_1());
                        itemView.setBackgroundResource(getCardBackground(item.getType_class(), true));
                        itemView.setAlpha(1.0f);
                    } else if (item.getIs_use().equals("0")) {
                        if("2".equals(item.getExpire_status())){
                            button.setText(AppManager.getInstance().getStrings().getCard_status_2());
                            itemView.setBackgroundResource(getCardBackground(item.getType_class(), true));
                            itemView.setAlpha(0.4f);
                        }else if (item.getData_state().equals("2")) {
                            button.setText(AppManager.getInstance().getStrings().getCard_status_3());
                            itemView.setBackgroundResource(getCardBackground(item.getType_class(), false));
                            itemView.setAlpha(1.0f);
                        } else {
                            button.setText(AppManager.getInstance().getStrings().getCard_status_4());
                            itemView.setBackgroundResource(getCardBackground(item.getType_class(), false));
                            itemView.setAlpha(1.0f);
                            // Only this branch installs a click listener; other branches leave
                            // the button without one.
                            button.setTag(item.getJump_url());
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A String tag opens that URL, including an empty one; a null
                                    // tag, for example when jump_url is null, opens the task
                                    // activity by its class name instead.
                                    if (view.getTag() != null && view.getTag() instanceof String) {
                                        ActivityLauncher.openUrl((String) view.getTag());
                                    } else {
                                        ActivityLauncher.startActivity(DianZhuanTaskActivity.class.getCanonicalName());
                                    }
                                }
                            });
                        }
                    }
                    break;
                case 2:
                    helper.setText(R.id.label, item.getTitle());
                    // An empty subtitle hides the description view; otherwise the view is shown
                    // again, because a recycled row may have hidden it.
                    if(TextUtils.isEmpty(item.getSubtitle())){
                        helper.setVisible(R.id.label_desc,false);
                    }else{
                        helper.setVisible(R.id.label_desc,true);
                        helper.setText(R.id.label_desc,item.getSubtitle());
                    }

                    View view = helper.getView(com.bytedance.sdk.openadsdk.R.id.line);
                    // The first matching string wins, so a title containing both gets the first
                    // colour; all others get the default. The divider's background must be a
                    // GradientDrawable, or the cast throws.
                    if (item.getTitle().contains(AppManager.getInstance().getStrings().getCard_status_wn())) {
                        ((GradientDrawable) view.getBackground()).setColor(Color.parseColor("#FFBF4D"));
                    } else if (item.getTitle().contains(AppManager.getInstance().getStrings().getCard_status_xd()))
                        ((GradientDrawable) view.getBackground()).setColor(Color.parseColor("#FF7774"));
                    else {
                        ((GradientDrawable) view.getBackground()).setColor(Color.parseColor("#66A8FF"));
                    }
                    break;
            }
        }
    }


    /**
     * Returns a background for a card kind. isActive picks the first resource of each pair. An
     * empty or unknown type_class falls back to the "0" pair; for example ("1", false) returns the
     * second drawable of the "1" pair.
     */
    public final int getCardBackground(String typeClass,boolean isActive){
        if(TextUtils.isEmpty(typeClass)){
            return isActive?R.drawable.ic_hpk_reward_card_bg_wn_izqyqe_false:R.drawable.ic_brul_reward_card_bg_yijox_wn;
        }
        switch (typeClass){
            case "0":
                return isActive?R.drawable.ic_hpk_reward_card_bg_wn_izqyqe_false:R.drawable.ic_brul_reward_card_bg_yijox_wn;
            case "1":
                return isActive?R.drawable.ic_gmpz_reward_card_bg_zy_mioty_false:R.drawable.ic_jdy_reward_card_bg_fim_zy;
            case "2":
                return isActive?R.drawable.ic_wexnwn_reward_card_bg_xd_jeh_flase:R.drawable.ic_oxx_reward_card_bg_ahy_xd;
        }
        return isActive?R.drawable.ic_hpk_reward_card_bg_wn_izqyqe_false:R.drawable.ic_brul_reward_card_bg_yijox_wn;
    }

}
