/*
 * Shows a centered dialog that can't be cancelled, with withdraw, wait, close and customer-service
 * buttons. Withdraw sets result to 1 and wait sets it to 0 before dismissing. show and dismiss set
 * and clear AppManager's showing-ad flag, and dismiss hands result to dismissListener.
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
public class NewbieWxDialog extends BaseDialog {
    
    public NewbieWxDialog(@NonNull Activity context) {
        super(context);
        
        // Back-key and outside-tap cancelling are off, so the dialog closes only through a button.
        setContentView(R.layout.dialog_newbie_wx);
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
                    case R.id.dialog_withdrawal:
                        result = 1; // 提现按钮点击     返回结果代码1
                        dismiss();
                        break;
                    
                    case R.id.dialog_wait:
                        result = 0; // 稍后按钮点击     返回结果代码0
                        dismiss();
                        break;
                    
                    // Unlike the withdraw and wait buttons, closing does not set result. The
                    // listener receives whatever value result already holds.
                    case R.id.dialog_close:
                        dismiss();
                        break;
                    
                    case R.id.dialog_service:
                        
                        // Opens customer service with code 6 without dismissing, so the dialog
                        // stays open afterwards.
                        AppManager.getInstance().openCustomerService(getContext(), 6);
                        
                        break;
                        
                }
            }
        };
        
        findViewById(R.id.dialog_close).setOnClickListener(clickListener);
        findViewById(R.id.dialog_service).setOnClickListener(clickListener);
        findViewById(R.id.dialog_wait).setOnClickListener(clickListener);
        findViewById(R.id.dialog_withdrawal).setOnClickListener(clickListener);
    
        ((TextView) findViewById(R.id.dialog_withdrawal)).setText(AppManager.getInstance().getStrings().getNewbie_ani_reward_btn3());
        ((TextView) (findViewById(R.id.dialog_wait))).setText(AppManager.getInstance().getStrings().getNewbie_ani_reward_btn2());
    
    }
    
    @Override
    public void show() {
        super.show();
        AppManager.getInstance().setShowingAd(true); // 标记广告打开中
    }
    
    @Override
    public void dismiss() {
        // Clears the showing-ad flag before notifying the listener, so the listener sees it
        // already reset.
        super.dismiss();
        AppManager.getInstance().setShowingAd(false); // 标记广告已关闭
        if (dismissListener != null) {
            dismissListener.onClosed(result);
        }
    }
    
    
}
