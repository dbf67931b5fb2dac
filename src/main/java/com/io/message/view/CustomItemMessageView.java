/*
 * List row that shows one CustomMessage: its title and content formatted through SettingsManager,
 * its date, a gradient status label, and a "new" dot. bindMessage fills the row and keeps the
 * message. While the row is attached to a window it observes CacheManager, and on
 * "private_new_msg" it re-evaluates the dot from the stored message.
 */
package com.io.message.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.manager.CacheManager;
import app.notify.CpaMessageNotifier;
import app.core.common.settings.SettingsManager;
import app.util.AppUtils;

import com.adjust.prosperous.approximation.R;
import com.io.message.bean.CustomMessage;

import java.util.Observable;
import java.util.Observer;

public class CustomItemMessageView extends LinearLayout implements Observer {

    /**
     * Null until bindMessage runs; update treats null as "no dot".
     */
    private CustomMessage mMessage;

    public CustomItemMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomItemMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_custom_item_message_layout,this);
    }

    public void bindMessage(CustomMessage message){
        mMessage = message;

        TextView tvStatus = findViewById(R.id.tv_msg_status);
        // The gradient runs vertically from y=0 to one text-size height, from the first color at
        // the top to the second at the bottom. CLAMP holds the end colors beyond that span.
        // invalidate redraws the label with the new shader.
        LinearGradient mLinearGradient = new LinearGradient(0,0,0,tvStatus.getPaint().getTextSize(),Color.parseColor("#FFF7C1"),Color.parseColor("#FFEC8D"), Shader.TileMode.CLAMP);//创建线性渐变
        tvStatus.getPaint().setShader(mLinearGradient);
        tvStatus.invalidate();

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvDate = findViewById(R.id.tv_date);

        // Empty content is GONE so it takes no space. The dot uses INVISIBLE, so the row keeps the
        // same layout whether or not it is shown. A status of "0" shows the dot.
        tvContent.setVisibility(TextUtils.isEmpty(message.getContent()) ? GONE : VISIBLE);
        findViewById(R.id.view_new_msg).setVisibility("0".equals(message.getStatus()) ? VISIBLE : INVISIBLE);
        tvTitle.setText(SettingsManager.getInstance().formatText(message.getTitle()));
        tvContent.setText(SettingsManager.getInstance().formatText(message.getContent()));
        tvDate.setText(message.getDate());
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Observation is tied to window attachment, so recycled or removed rows stop receiving
        // notifications.
        CacheManager.getInstance().addObserver(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CacheManager.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (observable instanceof CpaMessageNotifier) {
            if (arg != null && arg instanceof String) {
                if ("private_new_msg".equals((String) arg)) {
                    // The view change is posted with runOnUiThread so it runs on the UI thread
                    // whatever thread delivered the notification. It is skipped if the row is
                    // detached or the activity is finishing.
                    Activity activity = AppUtils.findAppCompatActivity(getContext());
                    if(isAttachedToWindow() && activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Recomputes the dot from the stored status only; the result
                                // differs from bindMessage's only if that message's status has
                                // changed since.
                                findViewById(R.id.view_new_msg).setVisibility(mMessage != null && "0".equals(mMessage.getStatus()) ? VISIBLE : INVISIBLE);
                            }
                        });
                    }
                }
            }
        }
    }
}
