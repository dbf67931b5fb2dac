/*
 * A single header entry tile for the home or "mine" screen. It shows an icon, a label and an
 * unread-count badge, and opens the item's jump URL on click. It is the view for
 * IndexTakePresenter: the constructor attaches it and requests data when logged in, and the
 * presenter calls updateItemNum back. That callback reads the unread count from SettingsManager
 * and stores it in AppManager, where the setters and update() read it. update() re-requests data
 * on "cmd_index_card_take" and redraws the badge on "cmd_cpa_msg_change". The tile has no content
 * until setTakeItem or setMineTakeItem inflates a layout.
 */
package com.io.index.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.route.ActivityLauncher;
import app.manager.AdStatisticsManager;
import app.manager.CacheManager;
import lib.app.index.take.presenter.IndexTakePresenter;
import app.notify.CpaMessageNotifier;
import app.core.common.settings.SettingsManager;
import app.core.user.manager.UserManager;
import app.util.ImageLoader;
import lib.app.index.take.view.IndexTakeView;

import com.adjust.prosperous.approximation.R;
import com.io.index.bean.IndexHeaderItem;
import com.io.splash.manager.AppManager;
import com.io.user.bean.UserTabs;
import com.io.view.widget.ShapeTextView;

import java.util.Observable;
import java.util.Observer;

public class IndexGameHeadTakeView extends RelativeLayout implements Observer, IndexTakeView {

    /**
     * Built once in the constructor and final, so refresh requests from update() always go to the
     * same presenter that has this view attached.
     */
    public final IndexTakePresenter presenter;

    public IndexGameHeadTakeView(Context context) {
        this(context, null);
    }

    public IndexGameHeadTakeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexGameHeadTakeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //监听页面的变化
        CacheManager.getInstance().addObserver(this);
        // update() checks presenter for null because this view is already registered as an
        // observer above, before this assignment.
        presenter = new IndexTakePresenter();
        presenter.attachView(this);
        // Only logged-in users trigger a request; otherwise the badge relies on the count
        // AppManager already holds.
        if (UserManager.getInstance().isLogin()) {
            presenter.requestData();
        }
    }

    @Override
    public void updateItemNum(String appId, String appName, String packageName, String url) {
        // item_num exists only after a setter has inflated a layout, so a presenter callback
        // arriving earlier changes nothing, not even the AppManager count.
        final ShapeTextView textView = findViewById(R.id.item_num);
        if (textView != null) {
            String msgId = appId;
            // A null or empty appId is looked up in SettingsManager under the key "0".
            if (TextUtils.isEmpty(appId)) {
                msgId = "0";
            }
            //设置消息红点
            int unread = SettingsManager.getInstance().getCount(msgId);
            // The badge hides for 0 or less but its text is still set, e.g. 3 shows "3" and 0 sets
            // "0" on a hidden badge.
            textView.setVisibility(unread > 0 ? VISIBLE : GONE);
            textView.setText(unread + "");
            // Saving the count in AppManager lets other tiles built later, and the
            // "cmd_cpa_msg_change" path, show it without a new request.
            AppManager.getInstance().setCpaMsgNum(unread);
        }
    }

    /**
     * No-op: completion and errors from the presenter leave the tile as it is.
     */
    @Override
    public void complete() {

    }

    @Override
    public void showErrorView() {

    }


    public void setTakeItem(final IndexHeaderItem item, final int index) {
        if (item != null) {
            //首页上面的导航布局
            View.inflate(getContext(), R.layout.view_index_header_take, this);

            //消息中心 条数
            ShapeTextView textView = findViewById(R.id.item_num);
            // The badge starts from the count cached in AppManager, not from a fresh lookup.
            int unread = AppManager.getInstance().getCpaMsgNum();
            textView.setVisibility(unread > 0 ? VISIBLE : GONE);
            textView.setText(unread + "");

            ImageView ivIcon = findViewById(R.id.view_item_icon);
            //加载图片
            ImageLoader.getInstance().loadImage(ivIcon, item.getIcon());

            //设置文字
            TextView tvLabel = findViewById(R.id.view_item_label);
            tvLabel.setText(item.getText());

            // layout_type "1" shows the image-and-text block and hides the single icon; any other
            // value, null included, shows only item_icon loaded with the same icon URL.
            if ("1".equals(item.getLayout_type())) {
                findViewById(R.id.item_icon).setVisibility(GONE);
                findViewById(R.id.item_img_text).setVisibility(VISIBLE);
                ImageView ivIcon2 = findViewById(R.id.view_item_icon);
                //设置图片
                ImageLoader.getInstance().loadImage(ivIcon2, item.getIcon());
                //设置文字
                TextView tvLabel2 = findViewById(R.id.view_item_label);
                tvLabel2.setText(item.getText());

            } else {
                findViewById(R.id.item_img_text).setVisibility(GONE);
                ImageView ivIconOne = findViewById(R.id.item_icon);
                ivIconOne.setVisibility(VISIBLE);
                ImageLoader.getInstance().loadImage(ivIconOne, item.getIcon());
            }

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // need_sign "1" is passed as true to openUrl; the stat position is one-based,
                    // e.g. index 0 sends "index_D1".
                    ActivityLauncher.openUrl(item.getJump_url(), "1".equals(item.getNeed_sign()), getContext());
                    AdStatisticsManager.getInstance().sendPositionStat("index_D" + (index + 1));
                }
            });
        }
    }

    //我的界面条目
    public void setMineTakeItem(final UserTabs item, final int index) {

        if (item != null) {
            // The mine layout has no layout_type branch: it always shows the badge, icon and
            // label.
            View.inflate(getContext(), R.layout.view_mine_header_take, this);

            ShapeTextView textView = findViewById(R.id.item_num);
            int unread = AppManager.getInstance().getCpaMsgNum();
            textView.setVisibility(unread > 0 ? VISIBLE : GONE);
            textView.setText(unread + "");

            ImageView ivIcon = findViewById(R.id.view_item_icon);
            ImageLoader.getInstance().loadImage(ivIcon, item.getIcon());
            TextView tvLabel = findViewById(R.id.view_item_label);
            tvLabel.setText(item.getText());

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openUrl(item.getJump_url(), "1".equals(item.getNeed_sign()), getContext());
                    AdStatisticsManager.getInstance().sendPositionStat("index_D" + (index + 1));
                }
            });
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof CpaMessageNotifier) {
            if (arg != null && arg instanceof String) {
                String command = (String) arg;
                if ("cmd_index_card_take".equals(command)) {
                    // Skips the request when logged out or while a load is running, so repeated
                    // notifications do not start overlapping requests.
                    if (UserManager.getInstance().isLogin() && presenter != null && !presenter.isLoading()) {
                        presenter.requestData();
                    }
                } else if ("cmd_cpa_msg_change".equals(command)) {
                    //获取TextVIew数据
                    ShapeTextView textView = findViewById(R.id.item_num);
                    if (textView != null) {
                        int unread = AppManager.getInstance().getCpaMsgNum();
                        textView.setText(unread + "");
                        textView.setVisibility(unread > 0 ? VISIBLE : GONE);
                    }
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adds the tile back as an observer when it is reattached.
        CacheManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing before super.onDetachedFromWindow stops refresh commands for a tile no longer
        // on screen.
        CacheManager.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }
}
