/*
 * Binds rows of a fixed list layout with a username, a time, a description and an avatar taken
 * from a drawable resource id; the beans are not stored as view tags.
 */
package app.activity.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import app.base.adapter.BaseViewHolder;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.NewbiesHbBean;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.splash.manager.AppManager;

import java.util.List;

public class NewbiesHbAdapter extends BaseQuickAdapter<NewbiesHbBean, BaseViewHolder> {
    public NewbiesHbAdapter(@Nullable List<NewbiesHbBean> list) {
        super(R.layout.item_newbies_hb, list);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, NewbiesHbBean newbiesHbBean) {
        if (newbiesHbBean == null) {
            return;
        }
        baseViewHolder.setText(R.id.username, newbiesHbBean.getName());
        baseViewHolder.setText(R.id.date, newbiesHbBean.getTime());
        // The description comes from the app-wide strings held by AppManager rather than from the
        // bean, so every row shows the same text.
        baseViewHolder.setText(R.id.desc, AppManager.getInstance().getStrings().getHb_list_desc());
        ImageView imageView = baseViewHolder.getView(R.id.avatar_iv);
        // The avatar is an int resource id, and 0 means none was set, so the default head drawable
        // is used instead.
        if (newbiesHbBean.getAvatar() != 0) {
            imageView.setImageResource(newbiesHbBean.getAvatar());
        } else {
            imageView.setImageResource(R.drawable.ic_xirria_default_user_mbkp_head);
        }
    }
}
