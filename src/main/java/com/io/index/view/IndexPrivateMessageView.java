/*
 * Header tile for the private-message entry, showing an icon, a label and a new-message badge, and
 * acting as the MessageView for MessagePresenter. Either setter inflates a layout, keeps the badge
 * in newMsgView and then calls loadMessages. The presenter reports back through showNewMessage,
 * which updates the badge only while the tile is attached. While attached, the tile also observes
 * CacheManager. "private_new_msg" increments the local unreadCount on the UI thread and redraws
 * the badge, and "private_updata_msg" reloads messages. unreadCount and newMsgView are the state
 * shared by presenter callbacks and these notifications.
 */
package com.io.index.view;

import android.app.Activity;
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
import app.message.presenter.MessagePresenter;
import app.notify.CpaMessageNotifier;
import app.util.AppUtils;
import app.util.ImageLoader;
import app.message.view.MessageView;

import com.adjust.prosperous.approximation.R;
import com.io.index.bean.IndexHeaderItem;
import com.io.message.bean.CustomMessage;
import com.io.user.bean.UserTabs;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class IndexPrivateMessageView extends RelativeLayout implements Observer, MessageView {

    /**
     * Public and non-final, so loadMessages recreates and attaches a new presenter if this is
     * null.
     */
    public MessagePresenter presenter;

    public IndexPrivateMessageView(Context context) {
        this(context, null);
    }

    public IndexPrivateMessageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexPrivateMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        presenter = new MessagePresenter();
        presenter.attachView(this);
    }

    /**
     * Left empty: the tile only reacts to the presenter through showNewMessage.
     */
    @Override
    public void showError(int code, String msg) {

    }

    @Override
    public void setExpireTips(String expireTips) {

    }

    @Override
    public void complete() {

    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showMessages(List<CustomMessage> messages) {

    }

    @Override
    public void showLoadingView() {

    }

    /**
     * Set from every showUnreadCount and raised by one for each "private_new_msg", so it always
     * mirrors what the badge shows.
     */
    public int unreadCount;
    /**
     * Null until a setter inflates a layout; showUnreadCount does nothing while it is null.
     */
    public TextView newMsgView;

    public void loadMessages() {
        if (presenter == null) {
            presenter = new MessagePresenter();
            presenter.attachView(this);
        }
        // A load already running is not restarted, so back-to-back reload notifications result in
        // one request.
        if (presenter != null && !presenter.isLoading()) {
            presenter.loadMessages();
        }
    }

    public void setPrivateMessageItem(final IndexHeaderItem item, final int index) {
        if (item != null) {
            //加载 view_index_private_message 布局
            View.inflate(getContext(), R.layout.view_index_private_message, this);
            newMsgView = findViewById(R.id.view_new_msg);

            //显示图标
            ImageView ivIcon = findViewById(R.id.view_item_icon);
            ImageLoader.getInstance().loadImage(ivIcon, item.getIcon());
            TextView tvLabel = findViewById(R.id.view_item_label);

            //设置label
            tvLabel.setText(item.getText());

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

            //设置icon点击事件
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openUrl(item.getJump_url(), "1".equals(item.getNeed_sign()), getContext());
                    AdStatisticsManager.getInstance().sendPositionStat("index_D" + (index + 1));
                }
            });
        }
        // Runs even for a null item, though with no layout the result has no badge to update.
        loadMessages();
    }

    public void setMinePrivateMessageItem(final UserTabs item, final int index) {
        if (item != null) {
            //显示我的界面条目
            View.inflate(getContext(), R.layout.view_mine_private_message, this);
            newMsgView = findViewById(R.id.view_new_msg);
            //加载图标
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
        loadMessages();
    }

    //设置消息条数并且显示
    public final void showUnreadCount(String count) {
        if (newMsgView != null) {
            // An empty count or "0" resets the tally and makes the badge INVISIBLE, which keeps
            // its space in the layout.
            if (TextUtils.isEmpty(count) || "0".equals(count)) {
                unreadCount = 0;
                newMsgView.setVisibility(INVISIBLE);
            } else {
                try {
                    // A count that is not a plain integer, e.g. "99+", leaves unreadCount at 0 but
                    // still shows the raw text.
                    unreadCount = Integer.parseInt(count);
                } catch (NumberFormatException e) {
                    unreadCount = 0;
                }
                newMsgView.setVisibility(VISIBLE);
                newMsgView.setText(count);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //监听该页面，有没有发生变化
        CacheManager.getInstance().addObserver(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once removed, the tile stops receiving new-message and reload commands.
        CacheManager.getInstance().deleteObserver(this);
    }

    @Override
    public void showNewMessage(String count) {
        // Presenter results arriving after the tile is detached are dropped.
        if (isAttachedToWindow()) {
            showUnreadCount(count);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof CpaMessageNotifier) {
            if (arg != null && arg instanceof String) {
                String command = (String) arg;
                if ("private_new_msg".equals(command)) {
                    //消息条数显示,找控件更新UI
                    final Activity activity = AppUtils.findAppCompatActivity(getContext());
                    // The badge change is posted to the activity's UI thread so the notification
                    // can come from any thread; it is skipped when detached, when no activity is
                    // found, or when the activity is finishing.
                    if (isAttachedToWindow() && activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Example: badge showing 3, one notification, count becomes 4 and
                                // showUnreadCount("4") redraws it.
                                unreadCount++;
                                //更新未读数量
                                showUnreadCount(String.valueOf(unreadCount));
                            }
                        });
                    }
                } else if ("private_updata_msg".equals(command)) {
                    //重新拉取消息
                    loadMessages();
                }
            }
        }
    }
}
