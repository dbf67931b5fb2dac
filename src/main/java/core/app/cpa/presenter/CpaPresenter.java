/*
 * Drives a CPA task screen through GET requests: each one builds its parameters with buildParams
 * plus task ids, sends them through get, which delivers replies on the main thread, and handles
 * them with a ResultSubscriber tagged with the error source. The inherited loading flag is the
 * shared state: loadDetails and reportStatus skip while it is set, every request except loadInfo
 * and the report calls sets it, and busy subscribers clear it when a reply or error arrives. On
 * success loadDetails chains into loadTemplate. The report calls ignore both replies and errors.
 */
package core.app.cpa.presenter;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.io.cpa.base.BaseCpaActivity;
import com.io.cpa.bean.CPAResult;
import com.io.cpa.bean.CpaAttributeInfo;
import com.io.cpa.bean.CpaDetails;
import com.io.cpa.bean.CpaFinishResult;
import com.io.cpa.bean.CpaTemplete;
import com.io.game.bean.ApkInfo;
import com.net.entry.ResultInfo;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.net.api.ApiRequest;
import core.app.cpa.contract.CpaContract;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * CPA 任务：详情、模板、领取、完成与状态上报
 */
public class CpaPresenter extends BasePresenter<CpaContract> {
    public static final String APP_ID = "1000000001";
    /**
     * Message shown when a request fails without a message, or when no reply arrives at all.
     */
    public static final String NET_ERROR = "网络请求失败，请稍后再试~";

    public boolean isBusy() {
        return loading;
    }

    /**
     * Adds the task ids to the base parameters, turning null ids into "": taskParams(url, "12",
     * null, null) sends cpa_id "12" with empty task_id and cpa_type.
     */
    public Map<String, String> taskParams(String url, String cpaId, String taskId, String cpaType) {
        Map<String, String> params = buildParams(url);
        params.put("cpa_id", cpaId == null ? "" : cpaId);
        params.put("task_id", taskId == null ? "" : taskId);
        params.put("cpa_type", cpaType == null ? "" : cpaType);
        params.put("app_id", APP_ID);
        return params;
    }

    public <T> Observable<ResultInfo<T>> get(String url, Type type, Map<String, String> params) {
        ApiRequest<T> request = ApiRequest.create(context);
        // Replies are observed on the main thread, so subscribers may touch the view directly.
        return request.sendGetTo(url, type, params, getHeaders()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 任务详情，成功后接着取任务模板
     */
    public void loadDetails(final String cpaId, final String taskId, final String cpaType) {
        // A second call while any busy request is loading is dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        if (view != null) {
            view.showLoadingView("6");
        }
        String url = ApiEndpoints.getInstance().getDetailUrl();
        Type type = new TypeToken<ResultInfo<CpaDetails>>() {
        }.getType();
        // In onNext the flag is cleared and view.complete runs before onResult, so loadTemplate
        // sets loading again and the flag stays set until the template arrives.
        addSubscription(this.<CpaDetails>get(url, type, taskParams(url, cpaId, taskId, cpaType))
                .subscribe(new ResultSubscriber<CpaDetails>("6") {
                    @Override
                    public void onResult(CpaDetails data) {
                        view.showCpaDetails(data, true);
                        loadTemplate(cpaId, taskId, cpaType);
                    }
                }));
    }

    public void loadTemplate(String cpaId, String taskId, String cpaType) {
        String url = ApiEndpoints.getInstance().getAdTemplateUrl();
        Type type = new TypeToken<ResultInfo<CpaTemplete>>() {
        }.getType();
        // Sets the flag without checking it, because it runs right after the details reply has
        // cleared it.
        loading = true;
        addSubscription(this.<CpaTemplete>get(url, type, taskParams(url, cpaId, taskId, cpaType))
                .subscribe(new ResultSubscriber<CpaTemplete>("6") {
                    @Override
                    public void onResult(CpaTemplete data) {
                        view.showCpaTemplete(data);
                    }
                }));
    }

    /**
     * 刷新任务状态; mode "1" 为查询(显示进度), 其余为静默刷新
     */
    public void reportStatus(String cpaId, String taskId, String cpaType, final String mode, final boolean isAssign) {
        // Skipped while another request is loading, so a silent refresh cannot overlap a pending
        // load.
        if (loading) {
            return;
        }
        loading = true;
        if (view != null) {
            view.showLoadingView(mode);
        }
        String url = ApiEndpoints.getInstance().getDetailUrl();
        Type type = new TypeToken<ResultInfo<CpaDetails>>() {
        }.getType();
        addSubscription(this.<CpaDetails>get(url, type, taskParams(url, cpaId, taskId, cpaType))
                .subscribe(new ResultSubscriber<CpaDetails>("1") {
                    @Override
                    public void onResult(CpaDetails data) {
                        // Failures of this refresh reach the view with source "1", while
                        // loadDetails uses "6".
                        view.showCpaDetails(data, isAssign);
                    }
                }));
    }

    /**
     * Runs even while loading is set; it sets the flag, which makes loadDetails and reportStatus
     * skip until its reply arrives.
     */
    public void receiveTask(String cpaId, String taskId, String cpaType) {
        if (view != null) {
            view.showLoadingView("2");
        }
        String url = ApiEndpoints.getInstance().getReceiveUrl();
        Type type = new TypeToken<ResultInfo<CPAResult>>() {
        }.getType();
        loading = true;
        addSubscription(this.<CPAResult>get(url, type, taskParams(url, cpaId, taskId, cpaType))
                .subscribe(new ResultSubscriber<CPAResult>("2") {
                    @Override
                    public void onResult(CPAResult data) {
                        view.showReceiveResult(data);
                    }
                }));
    }

    /**
     * 提交试玩时长
     */
    public void submitRuntime(String cpaId, String taskId, String cpaType, ApkInfo apkInfo) {
        String url = ApiEndpoints.getInstance().getCompleteUrl();
        Map<String, String> params = taskParams(url, cpaId, taskId, cpaType);
        // Without apk info the completion is sent with no runtime values.
        if (apkInfo != null) {
            params.put("runtime", apkInfo.getTodayForeground());
            params.put("total_runtime", apkInfo.getTotalForeground());
        }
        finish(url, params);
    }

    /**
     * 提交答案/截图; 自动审核的答题任务由服务器校验答案
     */
    public void submitRuntimeData(Map<String, String> data) {
        // The endpoint is chosen from the caller's "cpa_type" entry, so the map must carry it.
        String url = "answer_auto".equals(data.get("cpa_type"))
                ? ApiEndpoints.getInstance().getCheckAnswerUrl() : ApiEndpoints.getInstance().getCompleteUrl();
        Map<String, String> params = buildParams(url);
        // Caller entries are added after the base parameters, so a key present in both takes the
        // caller's value.
        params.putAll(data);
        finish(url, params);
    }

    public void finish(final String url, Map<String, String> params) {
        if (view != null) {
            view.showLoadingView("3");
        }
        Type type = new TypeToken<ResultInfo<CpaFinishResult>>() {
        }.getType();
        // All completion paths share this subscriber, so failures reach the view with source "3"
        // unless the answer check handles them.
        loading = true;
        addSubscription(this.<CpaFinishResult>get(url, type, params)
                .subscribe(new ResultSubscriber<CpaFinishResult>("3") {
                    @Override
                    public void onResult(CpaFinishResult data) {
                        view.showFinishTaskResult(data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Code -1 marks a network error or a missing reply; only server failures
                        // of the answer check become onAnswerError, all others go to showError.
                        if (url.equals(ApiEndpoints.getInstance().getCheckAnswerUrl()) && code != -1) {
                            view.closeProgressDialog();
                            view.onAnswerError();
                        } else {
                            super.onFailed(code, msg);
                        }
                    }
                }));
    }

    /**
     * 任务属性(活动跳转等)
     */
    public void loadInfo(String cpaId) {
        String url = ApiEndpoints.getInstance().getTimelineUrl();
        Map<String, String> params = buildParams(url);
        params.put("cpa_id", cpaId == null ? "" : cpaId);
        Type type = new TypeToken<ResultInfo<CpaAttributeInfo>>() {
        }.getType();
        // Built with busy false, so this request neither sets nor clears the loading flag and can
        // run beside any other request.
        addSubscription(this.<CpaAttributeInfo>get(url, type, params)
                .subscribe(new ResultSubscriber<CpaAttributeInfo>("7", false) {
                    @Override
                    public void onResult(CpaAttributeInfo data) {
                        view.showCpaAttribute(data);
                    }

                    // Failures are ignored, so a missing attribute reply leaves the screen
                    // unchanged.
                    @Override
                    public void onFailed(int code, String msg) {
                    }
                }));
    }

    /**
     * 上报任务页已被查看
     */
    public void reportSeen(String cpaId, String cpaType, String state) {
        String url = ApiEndpoints.getInstance().getCpaReportStateUrl();
        Map<String, String> params = buildParams(url);
        params.put("cpa_id", cpaId == null ? "" : cpaId);
        params.put("cpa_type", cpaType == null ? "" : cpaType);
        // State is sent as given; only the ids get the "" default for null.
        params.put("state", state);
        report(url, params);
    }

    /**
     * 上报下载安装状态: 1开始 2下载完成 4已安装 5出错 6未安装返回 7已卸载 8已存在
     */
    public void reportDownloadStatus(String cpaId, String taskId, String cpaType, String status) {
        String url = ApiEndpoints.getInstance().getReportPackageStateUrl();
        Map<String, String> params = taskParams(url, cpaId, taskId, cpaType);
        params.put("status", status);
        report(url, params);
    }

    /**
     * Fire-and-forget: the reply and any error are dropped, and the loading flag is left alone.
     */
    public void report(String url, Map<String, String> params) {
        Type type = new TypeToken<ResultInfo<JsonObject>>() {
        }.getType();
        addSubscription(this.<JsonObject>get(url, type, params).subscribe(new Subscriber<ResultInfo<JsonObject>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ResultInfo<JsonObject> result) {
            }
        }));
    }

    public boolean validate(boolean showTips) {
        // Casting requires the view to be a BaseCpaActivity or null; a null view or scroll view
        // makes validation fail.
        BaseCpaActivity activity = (BaseCpaActivity) view;
        return activity != null && activity.scrollView != null && activity.scrollView.validate(showTips);
    }

    public List<String> getTempleteFormBody() {
        BaseCpaActivity activity = (BaseCpaActivity) view;
        // Returns null instead of an empty list when there is no activity or scroll view.
        return activity == null || activity.scrollView == null ? null : activity.scrollView.getTempleteFormBody();
    }

    public List<String> getTempleteScreenshot() {
        BaseCpaActivity activity = (BaseCpaActivity) view;
        return activity == null || activity.scrollView == null ? null : activity.scrollView.getTempleteScreenshot();
    }

    /**
     * Hands code-1 data to onResult; everything else reaches the view's showError with the source.
     */
    public abstract class ResultSubscriber<T> extends Subscriber<ResultInfo<T>> {
        public final String source;
        /**
         * When true, a reply or error clears the loading flag; when false, the flag keeps whatever
         * value it had.
         */
        public final boolean busy;

        public ResultSubscriber(String source) {
            this(source, true);
        }

        public ResultSubscriber(String source, boolean busy) {
            this.source = source;
            this.busy = busy;
        }

        public abstract void onResult(T data);

        /**
         * An empty message is replaced by NET_ERROR, so the view never receives blank error text.
         */
        public void onFailed(int code, String msg) {
            view.showError(source, code, TextUtils.isEmpty(msg) ? NET_ERROR : msg);
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Leaves loading set for non-busy subscribers, so a failed loadInfo cannot release a
            // lock held by another request.
            loading = loading && !busy;
            // onFailed runs only while a view is attached.
            if (view != null) {
                onFailed(-1, NET_ERROR);
            }
        }

        @Override
        public void onNext(ResultInfo<T> result) {
            loading = loading && !busy;
            if (view == null) {
                return;
            }
            // complete runs on every reply, success or failure, before the result is dispatched.
            view.complete();
            if (result != null && result.getCode() == 1 && result.getData() != null) {
                onResult(result.getData());
            } else {
                // A null reply is reported as code -1 with NET_ERROR; a reply with a failing code,
                // or code 1 with null data, passes its own code and message.
                onFailed(result == null ? -1 : result.getCode(), result == null ? NET_ERROR : result.getMsg());
            }
        }
    }
}
