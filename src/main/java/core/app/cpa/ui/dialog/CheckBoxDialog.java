/*
 * Shows the task-limit question as a list of check boxes, sends the checked answers to the server
 * and reports through the callback whether the user may take part. setInfo builds the boxes, and
 * setDetails supplies the question title sent with the answers. onSubmit replaces the base class's
 * close-on-submit, so the dialog stays open until a reply arrives.
 */
package core.app.cpa.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.io.cpa.base.BaseCpaActivity;
import com.io.cpa.bean.CheckBoxInfo;
import com.io.cpa.bean.CpaDetails;
import com.io.cpa.bean.CpaFinishResult;
import com.net.entry.ResultInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.ApiEndpoints;
import app.net.api.ApiParams;
import app.net.api.ApiRequest;
import app.util.ToastUtils;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 任务限制问答：选出答案后交给服务器判定，是否可以参与任务
 */
public class CheckBoxDialog extends CpaCommonDialog {
    public CheckBoxCallback callback;
    public CpaDetails details;
    /**
     * Holds one box per answer text from setInfo, in the same order; onSubmit reads the checked
     * ones from here.
     */
    public final List<CheckBox> boxes = new ArrayList<>();

    /**
     * onSubmitStart and onSubmitEnd bracket the request, so a caller can show and hide progress.
     * onResult comes only after a server reply, never after a network failure.
     */
    public interface CheckBoxCallback {
        void onResult(boolean passed);

        void onSubmitStart();

        void onSubmitEnd();
    }

    public static CheckBoxDialog create(Activity activity) {
        return new CheckBoxDialog(activity);
    }

    public CheckBoxDialog(@NonNull Activity context) {
        super(context);
        setTitleText("参与任务前请先回答");
        submitButton.setText("提交");
    }

    /**
     * Rebuilds the rows from scratch, so calling it again replaces the old boxes instead of adding
     * to them. A null item list leaves no boxes, and then submit can never get past the empty
     * check.
     */
    public CheckBoxDialog setInfo(CheckBoxInfo info) {
        setContentText(info.getContent());
        contentLayout.removeAllViews();
        boxes.clear();
        if (info.getItems() != null) {
            for (String item : info.getItems()) {
                CheckBox box = new CheckBox(getContext());
                box.setText(item);
                contentLayout.addView(box);
                boxes.add(box);
            }
        }
        return this;
    }

    public CheckBoxDialog setDetails(CpaDetails details) {
        this.details = details;
        return this;
    }

    public CheckBoxDialog setCallback(CheckBoxCallback callback) {
        this.callback = callback;
        return this;
    }

    public CheckBoxDialog setBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public CheckBoxDialog setTouchOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    @Override
    public void onSubmit() {
        List<String> answers = new ArrayList<>();
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                answers.add(box.getText().toString());
            }
        }
        // With nothing checked, this shows a toast and sends no request.
        if (answers.isEmpty()) {
            ToastUtils.show("请选择答案");
            return;
        }
        String url = ApiEndpoints.getInstance().getCheckAnswerUrl();
        Map<String, String> params = ApiParams.loginParams();
        // The task ids are taken from the host screen only when it is a BaseCpaActivity; otherwise
        // they are left out of the request. A null taskId is sent as an empty string.
        if (getActivity() instanceof BaseCpaActivity) {
            BaseCpaActivity activity = (BaseCpaActivity) getActivity();
            params.put("cpa_id", activity.cpaId);
            params.put("task_id", activity.taskId == null ? "" : activity.taskId);
            params.put("cpa_type", activity.cpaType);
        }
        params.put("type", "task_limit");
        params.put("title", details == null || details.getTask_limit_title() == null ? "" : details.getTask_limit_title());
        // The answers go as one JSON array text; for example, two checked boxes "A" and "B" give
        // ["A","B"].
        params.put("answer", new Gson().toJson(answers));
        if (callback != null) {
            callback.onSubmitStart();
        }
        ApiRequest<CpaFinishResult> request = ApiRequest.create(getContext());
        request.sendGetTo(url, new TypeToken<ResultInfo<CpaFinishResult>>() {
        }.getType(), params, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CpaFinishResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog stays open so the user can submit again, and
                        // onResult is not called.
                        if (callback != null) {
                            callback.onSubmitEnd();
                        }
                        ToastUtils.show("网络请求失败，请稍后再试~");
                    }

                    @Override
                    public void onNext(ResultInfo<CpaFinishResult> result) {
                        // Any reply closes the dialog. The check passes only if code is 1 and
                        // data.status is "1"; for example, code 1 with status "0", or with no
                        // data, reports false.
                        dismiss();
                        if (callback != null) {
                            callback.onSubmitEnd();
                            callback.onResult(result != null && result.getCode() == 1 && result.getData() != null
                                    && "1".equals(result.getData().getStatus()));
                        }
                    }
                });
    }
}
