/*
 * Clickable entry view for messages: a tap opens MessageActivity and sends a "personal_A1"
 * position statistic. It owns a MessagePresenter whose loadCpaResult answer arrives through
 * showNewMessage and toggles the "new" dot. Its other MessageView callbacks do nothing. While
 * attached to a window it observes CacheManager: "private_new_msg" shows the dot directly, and
 * "private_updata_msg" asks the presenter again.
 */
package com.io.message.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.manager.AdStatisticsManager;
import app.manager.CacheManager;
import app.message.presenter.MessagePresenter;
import app.message.view.MessageView;
import app.notify.CpaMessageNotifier;
import app.route.ActivityLauncher;
import app.util.AppUtils;

import com.adjust.prosperous.approximation.R;
import com.io.message.activity.MessageActivity;
import com.io.message.bean.CustomMessage;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CustomMineMessageView extends LinearLayout implements MessageView, Observer {

    /**
     * Created and attached in the constructor; refreshMessages rebuilds it if it has been cleared.
     */
    public MessagePresenter presenter;

    public CustomMineMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomMineMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_custom_message,this);

        presenter = new MessagePresenter();
        presenter.attachView(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startActivity(MessageActivity.class.getCanonicalName());
                AdStatisticsManager.getInstance().sendPositionStat("personal_A1");
            }
        });
    }

    /**
     * Recreates the presenter if it is missing, then skips the request while a load is already
     * running, so repeated update notifications don't stack loads.
     */
    public void refreshMessages(){
        if(presenter == null){
            presenter = new MessagePresenter();
            presenter.attachView(this);
        }

        if(presenter != null && !presenter.isLoading()){
            presenter.loadCpaResult();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        CacheManager.getInstance().addObserver(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CacheManager.getInstance().deleteObserver(this);
    }

    @Override
    public void setExpireTips(String tips) {

    }

    @Override
    public void showMessages(List<CustomMessage> messages) {
    }

    @Override
    public void showError(int type,String msg) {

    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void complete() {

    }

    @Override
    public void showNewMessage(String status) {
        if(isAttachedToWindow()) {
            // The dot is hidden only for the exact status "0"; null or any other value shows it.
            // For example, showNewMessage("0") hides it and showNewMessage("1") shows it. Nothing
            // changes while the view is detached.
            findViewById(R.id.view_new_msg).setVisibility("0".equals(status) ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (observable instanceof CpaMessageNotifier) {
            if (arg != null && arg instanceof String) {
                String notify = (String)arg;
                if ("private_new_msg".equals(notify)) {
                    Activity activity = AppUtils.findAppCompatActivity(getContext());
                    if(isAttachedToWindow() && activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shows the dot regardless of any stored status; it stays visible
                                // until a later showNewMessage("0").
                                findViewById(R.id.view_new_msg).setVisibility(VISIBLE);
                            }
                        });
                    }

                }else if("private_updata_msg".equals(notify)){
                    // Calls refreshMessages directly rather than posting to the UI thread.
                    refreshMessages();
                }
            }
        }
    }
}
