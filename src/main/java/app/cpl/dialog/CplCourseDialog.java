/*
 * Shows a centered, full-width dialog that lists numbered course steps taken from one
 * pipe-separated string, with a submit button that hands control back to the caller. Callers chain
 * create, setListener and showSteps, and each returns the same dialog. The click handler set up in
 * bindEvents reads the listener field at click time, so a listener set after binding still takes
 * effect.
 */
package app.cpl.dialog;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseDialog;
import app.core.common.settings.SettingsManager;
import app.util.DimenUtils;
import app.core.widget.outline.RoundOutlineProvider;

import com.adjust.prosperous.approximation.R;
import com.io.util.ScreenUtils;

public class CplCourseDialog extends BaseDialog {
    public CourseStepListener listener;

    public CplCourseDialog(@NonNull Activity activity) {
        super(activity, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_cpl_course);
        DimenUtils.setDialogFullWidth(this);
        // setOutlineProvider exists only from API 21, so on older devices the root view keeps its
        // square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.root_view).setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(8.0F)));
        }
        setCancelableFlag(true);
        setCanceledOnTouchOutsideFlag(true);
    }

    public static CplCourseDialog create(Activity activity) {
        return new CplCourseDialog(activity);
    }

    @Override
    public void bindEvents() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_submit:
                        // Without a listener the submit button does nothing and the dialog stays
                        // open. With one, dismiss is called first and the callback runs after the
                        // dialog has been told to close.
                        if (CplCourseDialog.this.listener != null) {
                            dismiss();
                            CplCourseDialog.this.listener.onStepAction();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        findViewById(R.id.btn_submit).setOnClickListener(listener);
    }

    @Override
    public BaseDialog enableCancelable(boolean cancelable) {
        setCancelableFlag(cancelable);
        return this;
    }

    public CplCourseDialog setCancelableFlag(boolean flag) {
        setCancelable(flag);
        return this;
    }

    public CplCourseDialog setCanceledOnTouchOutsideFlag(boolean flag) {
        setCanceledOnTouchOutside(flag);
        return this;
    }

    @Override
    public BaseDialog enableCanceledOnTouchOutside(boolean flag) {
        setCanceledOnTouchOutsideFlag(flag);
        return this;
    }

    public CplCourseDialog setListener(CourseStepListener listener) {
        this.listener = listener;
        return this;
    }

    public CplCourseDialog showSteps(String steps) {
        LinearLayout container = findViewById(R.id.dialog_cpl_course);
        container.setOrientation(LinearLayout.VERTICAL);
        // Clearing first makes each call replace the list instead of appending to rows from an
        // earlier call. Null or empty input leaves the list empty.
        container.removeAllViews();
        if (!TextUtils.isEmpty(steps)) {
            String str = steps;
            String[] textArray = SettingsManager.getInstance().split(str, "\\|");
            // Rows are numbered from one, so the third piece gets i = 2 and shows "3". The int is
            // turned into a String because TextView.setText(int) would treat it as a resource id.
            for (int i = 0; i < textArray.length; i++) {
                View view = View.inflate(getContext(), R.layout.item_cpl_course_step, null);
                container.addView(view);
                ((TextView) view.findViewById(R.id.view_cpl_course_num)).setText("" + (i + 1));
                ((TextView) view.findViewById(R.id.view_cpl_course_tc)).setText(SettingsManager.getInstance().getString(textArray[i]));
            }
        }
        return this;
    }

    public interface CourseStepListener {

        void onStepAction();

    }
}
