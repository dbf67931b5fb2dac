package app.guide;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import app.base.BaseDialog;

import com.adjust.prosperous.approximation.R;

import java.lang.reflect.Method;

/**
 * First-day guide to the earning task. Its button closes the guide and hands the result to the
 * activity's onActivityResult under the request code given to setup, as a screen started for a
 * result would.
 */
public class FirstDayGuideDialog extends BaseDialog {
    private final Activity activity;
    private int resultCode;
    private int requestCode;

    public static FirstDayGuideDialog create(Activity activity) {
        return new FirstDayGuideDialog(activity);
    }

    public FirstDayGuideDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_first_day_guide);
        initWindow();
        setDialogCancelable(false);
        setDialogCanceledOnTouchOutside(false);
    }

    @Override
    public void bindEvents() {
        findViewById(R.id.first_guide_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                deliverResult();
            }
        });
    }

    public void setup(int resultCode, int requestCode) {
        this.resultCode = resultCode;
        this.requestCode = requestCode;
    }

    private void deliverResult() {
        try {
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, requestCode, resultCode, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
