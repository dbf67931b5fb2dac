/*
 * Shows a centered dialog that the user can leave only through its buttons, and reports which
 * button closed it. Clicks set result and then dismiss. dismiss clears the AppManager showing-ad
 * flag that show set and passes result to dismissListener. The customer-service button leaves the
 * dialog open.
 */
package app.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.base.BaseDialog;
import com.adjust.prosperous.approximation.R;
import com.io.splash.manager.AppManager;

/**
 * 新手领奖提示框
 */
public class NewbieRewardDialog extends BaseDialog {
    
    /**
     * Back-key and outside-tap cancelling are both turned off, so only the close and bind buttons
     * end the dialog.
     */
    public NewbieRewardDialog(@NonNull Activity context) {
        super(context);
    
        setContentView(R.layout.dialog_newbie_reward_get);
        setGravity(Gravity.CENTER);
        setCancelable(false);
        setOutsideCancelable(false);
    }
    
    @Override
    public void bindViews() {
    
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                
                    case R.id.btn_bind_wx:
                        result = 1; // 绑定微信按钮点击     返回结果代码1
                        dismiss();
                        break;
    
                    case R.id.btn_bind_close:
                    case R.id.dialog_close:
                        result = 0; // 关闭按钮点击     返回结果代码0
                        dismiss();
                        break;
                    
                    case R.id.btn_bind_kf:
                        // Opens customer service with code 6, and the dialog stays on screen.
                        AppManager.getInstance().openCustomerService(getContext(), 6);
                        break;
                }
            }
        };
    
        findViewById(R.id.dialog_close).setOnClickListener(clickListener);
        findViewById(R.id.btn_bind_wx).setOnClickListener(clickListener);
        findViewById(R.id.btn_bind_close).setOnClickListener(clickListener);
        findViewById(R.id.btn_bind_kf).setOnClickListener(clickListener);
    
        // 设置弹窗文案
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(AppManager.getInstance().getStrings().getNewbie_ani_reward_title3()); // 弹窗标题
    
    
        ((TextView) findViewById(R.id.btn_bind_wx)).setText(AppManager.getInstance().getStrings().getNewbie_ani_reward_btn1()); // 绑定微信按钮
    
        ((TextView) findViewById(R.id.btn_bind_close)).setText(AppManager.getInstance().getStrings().getNewbie_ani_reward_btn2()); // 关闭按钮
    }
    
    @Override
    public void show() {
        super.show();
        AppManager.getInstance().setShowingAd(true); // 标记广告打开中
    }
    
    @Override
    public void dismiss() {
        // The listener runs after the dialog is dismissed and the flag is cleared. result already
        // holds the value set by the button that triggered the dismiss.
        super.dismiss();
        AppManager.getInstance().setShowingAd(false); // 标记广告已关闭
        if (dismissListener != null) {
            dismissListener.onClosed(result);
        }
    }
    
    
}
