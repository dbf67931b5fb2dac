/*
 * A bottom-tab item view that inflates its own layout, takes title, text size, icon and initial
 * selected state from XML attributes, and later receives remote icon URLs and a type string
 * through setTabData. The type decides which badge is driven: a red dot from a user flag for "3",
 * a GIF or red dot from withdrawal flags and a stored preference for "4", and a red flag for "17".
 * setTabSelected swaps between the normal and selected icon URLs and clears or records badge
 * state. The view registers with CacheManager as an observer when inflated and unregisters when
 * detached, and update adjusts the type "4" badges on notifier commands.
 */
package com.io.index.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.manager.CacheManager;
import app.notify.CpaMessageNotifier;
import app.update.ConfigManager;
import app.core.user.manager.UserManager;
import app.util.ImageLoader;
import app.util.SharedPrefs;

import com.adjust.prosperous.approximation.R;
import com.io.splash.bean.UserConfigBean;
import com.io.util.ScreenUtils;

import java.util.Observable;
import java.util.Observer;

import pl.droidsonroids.gif.GifImageView;

/**
 * 自定义主界面Tab
 */
public class MainTabView extends FrameLayout implements Observer {

    public TextView tabTitle, msgCountView;
    public ImageView tabIcon;
    public View redDotView;
    /**
     * Set only by setTabData and null until then, so selection changes made earlier keep whatever
     * drawable the XML attribute supplied.
     */
    public String iconUrl, selectedIconUrl, tabType;
    public ImageView redFlagView;
    public GifImageView gifView;

    public MainTabView(Context context) {
        this(context, null);
    }

    public MainTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        // Inflation must come first, because the findViewById calls below only find children that
        // this call attaches to the view.
        inflate(context, R.layout.view_main_tab_layout, this);

        // Paired with deleteObserver in onDetachedFromWindow; update ignores any observable that
        // is not a CpaMessageNotifier.
        CacheManager.getInstance().addObserver(this);

        tabTitle = findViewById(R.id.view_btn_text);
        tabIcon = findViewById(R.id.view_btn_icon);
        msgCountView = findViewById(R.id.view_tab_msg_count);
        redFlagView = findViewById(R.id.view_tab_redFlag);
        redDotView = findViewById(R.id.view_tab_reddot);
        gifView= findViewById(R.id.view_tab_gif);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IndexTabView);

            String text = ta.getString(R.styleable.IndexTabView_tab_text);
            // Read as a plain integer with a default of 10 and applied in sp, so tab_textSize="12"
            // gives 12sp text.
            int textSize = ta.getInt(R.styleable.IndexTabView_tab_textSize, 10);

            boolean selected = ta.getBoolean(R.styleable.IndexTabView_tab_selected, false);
            tabTitle.setText(text);
            tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

            Drawable iconSrc = ta.getDrawable(R.styleable.IndexTabView_tab_icon);
            tabIcon.setImageDrawable(iconSrc);

            // Runs before setTabData, so both URLs and the type are still null: only the title's
            // selected state changes and the XML icon stays.
            setTabSelected(selected);

            // The TypedArray is recycled only after every attribute has been read, since values
            // cannot be read from it after recycling.
            ta.recycle();
        }
    }

    public void setIconSize(int width, int height) {
        if (tabIcon != null) {
            // The cast requires the icon's parent in the layout to be a RelativeLayout; width and
            // height are pixels, and setMargins replaces all four margins with 0, 0, 0 and 5dp.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabIcon.getLayoutParams();
            params.setMargins(0, 0, 0, ScreenUtils.dp2px(5.0f));
            params.width = width;
            params.height = height;
            tabIcon.setLayoutParams(params);
        }
    }

    public void setTabData(String text, String icon, String selected_icon, String type) {
        tabTitle.setText(text);
        this.iconUrl = icon;
        this.selectedIconUrl = selected_icon;
        this.tabType = type;
        // The normal icon is loaded here whatever the current selection; the selected icon only
        // appears after a later setTabSelected(true).
        ImageLoader.getInstance().loadImage2(tabIcon, iconUrl);
        if (redDotView != null) {
            // Type "3" shows the dot when the user flag is "1"; setTabSelected later hides it
            // while the tab is selected.
            if ("3".equals(type) && "1".equals(UserManager.getInstance().getTabRedDotFlag())) {
                redDotView.setVisibility(VISIBLE);
            } else if("4".equals(type)){
                if("1".equals(UserManager.getInstance().getWithdrawFlag())){
                    gifView.setBackgroundResource(R.drawable.tips_totedb_red_fbz_withdrawal);
                    gifView.setVisibility(VISIBLE);
                }else{
                    gifView.setVisibility(GONE);
                    UserConfigBean configBean = ConfigManager.getInstance().getUserConfig();
                    // For type "4" the dot shows only when the config flag is "1" and
                    // "mine_red_clicked" is not yet true, which setTabSelected stores once the tab
                    // is selected with the dot visible.
                    if(configBean!=null && "1".equals(configBean.getNew_withdraw())&&
                            !SharedPrefs.getInstance().getBoolean("mine_red_clicked",false)){
                        redDotView.setVisibility(VISIBLE);
                    }else{
                        redDotView.setVisibility(GONE);
                    }
                }
            } else if("17".equals(type)){
                redFlagView.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removing the observer here stops CacheManager from keeping a reference to a view that
        // has left the window.
        CacheManager.getInstance().deleteObserver(this);
    }

    public void setTabRedDot(int visibility) {
        if (redDotView != null) {
            redDotView.setVisibility(visibility);
        }
    }

    /**
     * 消息个数
     */
    public void setTabRedPoint(int msgCount) {
        // The stored server count is added to the argument, e.g. 95 plus a stored 10 gives 105,
        // which is over 99 and shows the time_more string; 0 plus a missing value (default 0)
        // hides the badge.
        msgCount = msgCount + SharedPrefs.getInstance().getInt("ket_server_msg_count", 0);
        if (msgCount > 0) {
            msgCountView.setVisibility(View.VISIBLE);
            if (msgCount > 99) {
                msgCountView.setText(getContext().getResources().getString(R.string.time_more));
            } else {
                msgCountView.setText(String.valueOf(msgCount));
            }
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            msgCountView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置是否选中
     */
    public void setTabSelected(boolean selected) {
        if (getContext() == null) return;

        if (tabTitle != null) {
            tabTitle.setSelected(selected);
        }
        if (tabIcon != null) {
            // When the URL for the wanted state is empty nothing is loaded, so the icon last shown
            // stays in place.
            if (selected && !TextUtils.isEmpty(selectedIconUrl)) {
                ImageLoader.getInstance().loadImage2(tabIcon, selectedIconUrl);
            } else {
                if(!TextUtils.isEmpty(iconUrl)){
                    ImageLoader.getInstance().loadImage2(tabIcon, iconUrl);
                }

            }
        }

        if (redDotView != null) {
            if ("3".equals(tabType) && "1".equals(UserManager.getInstance().getTabRedDotFlag())) {
                // For type "3" with the flag "1", the dot is hidden while selected and shown again
                // when another tab is selected.
                redDotView.setVisibility(selected ? View.GONE : View.VISIBLE);
            } else {
                if("4".equals(tabType) && redDotView.getVisibility() == VISIBLE){
                    redDotView.setVisibility(GONE);
                    // Persisting the flag makes setTabData keep the type "4" dot hidden on later
                    // calls.
                    SharedPrefs.getInstance().putBoolean("mine_red_clicked", true);
                }
            }
        }
    }


    @Override
    public void update(Observable o, Object arg) {
        // Only String commands from a CpaMessageNotifier are handled, and only by a tab whose type
        // is "4".
        if(o instanceof CpaMessageNotifier){
            if(arg!=null && arg instanceof String ){
                String cmd = (String) arg;
                if("4".equals(tabType)){
                    if("cmd_index_withdrawal_gif".equals(cmd)){
                        if("1".equals(UserManager.getInstance().getWithdrawFlag())){
                            gifView.setBackgroundResource(R.drawable.tips_totedb_red_fbz_withdrawal);
                            gifView.setVisibility(VISIBLE);
                        }else{
                            gifView.setVisibility(GONE);
                        }
                    }
                    // This path checks only the config flag and not "mine_red_clicked", so the
                    // command can show the dot even after selection has stored that flag.
                    if("cmd_withdrawal_tips".equals(cmd)){
                        UserConfigBean configBean = ConfigManager.getInstance().getUserConfig();
                        if(configBean!=null && "1".equals(configBean.getNew_withdraw())){
                            redDotView.setVisibility(VISIBLE);
                        }else{
                            redDotView.setVisibility(GONE);
                        }
                    }
                }
            }
        }
    }
}
