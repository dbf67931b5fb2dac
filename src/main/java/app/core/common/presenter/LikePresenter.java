/*
 * Both calls go through BasePresenter.request, so replies arrive on the main thread and only while
 * a view is attached; this lets the callbacks use view without null checks. The status query is
 * untracked and may overlap with other calls. The toggle uses the shared loading flag to allow one
 * at a time and tells the view before the request is sent.
 */
package app.core.common.presenter;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.core.common.callback.CplViewCallback;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.net.entry.ResultInfo;

import java.util.Map;

/**
 * Follows or unfollows a task (user/follow_ad) and reads whether it is followed
 * (user/get_follow_ad, field is_follow).
 */
public class LikePresenter extends BasePresenter<CplViewCallback> {

    public void queryLikeStatus(String taskId, String type) {
        String url = ApiEndpoints.getInstance().getFollowAdListUrl();
        Map<String, String> params = buildParams(url);
        params.put("task_id", taskId);
        params.put("type", type);
        // Success needs code 1, data and an is_follow member; anything else, including the null
        // reply of a failed request, reports onLikeStatusFailed.
        request(url, new TypeToken<ResultInfo<JsonObject>>() {}.getType(), params, false, (ResultInfo<JsonObject> result) -> {
            if (result != null && 1 == result.getCode() && result.getData() != null
                    && result.getData().has("is_follow")) {
                view.onLikeStatus(result.getData().get("is_follow").getAsString());
            } else {
                view.onLikeStatusFailed();
            }
        });
    }

    /**
     * @param followed the current state: true unfollows, false follows
     */
    public void toggleLike(String taskId, String type, boolean followed) {
        if (loading) {
            return;
        }
        loading = true;
        if (view != null) {
            view.onLikeLoading(followed);
        }
        String url = ApiEndpoints.getInstance().getFollowAdUrl();
        Map<String, String> params = buildParams(url);
        params.put("task_id", taskId);
        params.put("type", type);
        // follow carries the target state: a task that is followed now sends 0, and one that is
        // not followed sends 1.
        params.put("follow", followed ? "0" : "1");
        request(url, new TypeToken<ResultInfo<JsonObject>>() {}.getType(), params, true, (ResultInfo<JsonObject> result) -> {
            if (result != null && 1 == result.getCode()) {
                view.onLikeSuccess();
            } else {
                view.onLikeError(result == null ? -1 : result.getCode(),
                        result == null ? "网络请求失败，请稍后再试~" : result.getMsg());
            }
            // complete follows both success and error.
            view.complete();
        });
    }
}
