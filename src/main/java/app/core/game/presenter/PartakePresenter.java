/*
 * Loads the tasks the user has joined and abandons one of them, reporting each outcome to a
 * PartakeView. loadJoined fetches only the first page of one category and maps the response to one
 * of four view calls: a null result, a non-success code or missing data, an empty list, or the
 * list itself. giveUp sends the identifiers of one task and, on success, hands that same item back
 * to the view. Both methods build their parameter map from the endpoint URL through the base
 * presenter before adding their own keys.
 */
package app.core.game.presenter;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.io.index.bean.GameInfo;
import com.io.index.bean.GameListBean;
import com.net.entry.ResultInfo;

import java.util.Map;

import app.api.ApiEndpoints;
import app.core.base.BasePresenter;
import app.core.game.contract.PartakeView;

/**
 * 我参与的任务：列表与放弃任务
 */
public class PartakePresenter extends BasePresenter<PartakeView> {
    /**
     * Message shown when no response arrived, paired with the code -1.
     */
    public static final String NET_ERROR = "网络请求失败，请稍后再试~";

    /**
     * @param type 任务类别：game 游戏，cpa 应用，h5 H5
     */
    public void loadJoined(String type) {
        // The shared loading flag makes a call that comes while another load is in flight return
        // without doing anything.
        if (loading) {
            return;
        }
        loading = true;
        if (view != null) {
            view.showLoadingView();
        }
        String url = ApiEndpoints.getInstance().getMyGameUrl();
        Map<String, String> params = buildParams(url);
        params.put("type", type);
        params.put("page", "1");
        request(url, new TypeToken<ResultInfo<GameListBean>>() {
        }.getType(), params, true, (ResultInfo<GameListBean> result) -> {
            // complete runs before any branch, so the progress state ends whatever the outcome.
            view.complete();
            if (result == null) {
                view.showJoinedError(-1, NET_ERROR);
            } else if (result.getCode() != 1 || result.getData() == null) {
                // A code other than 1, or a success with no data, passes the server's own code and
                // message through.
                view.showJoinedError(result.getCode(), result.getMsg());
            } else if (result.getData().getList() == null || result.getData().getList().isEmpty()) {
                // Code -2 marks an empty list so the view can tell it apart from server errors.
                view.showJoinedError(-2, "还没有参与的任务，快去赚钱吧");
            } else {
                view.showJoined(result.getData());
            }
        });
    }

    /**
     * 放弃一个未完成的任务
     */
    public void giveUp(final GameInfo item) {
        String url = ApiEndpoints.getInstance().getIncompleteUrl();
        Map<String, String> params = buildParams(url);
        // Null identifiers are sent as empty strings, so all three keys are always present in the
        // request.
        params.put("cpa_id", item.getAdid() == null ? "" : item.getAdid());
        params.put("task_id", item.getTask_id() == null ? "" : item.getTask_id());
        params.put("cpa_type", item.getCpa_type() == null ? "" : item.getCpa_type());
        request(url, new TypeToken<ResultInfo<JsonObject>>() {
        }.getType(), params, false, (ResultInfo<JsonObject> result) -> {
            if (result != null && result.getCode() == 1) {
                // The item the caller passed in is returned, so the view can find it in its own
                // list.
                view.onGiveUp(item);
            } else {
                // A null result maps to -1 and the network message; otherwise the server's code
                // and message are passed on.
                view.onGiveUpError(result == null ? -1 : result.getCode(), result == null ? NET_ERROR : result.getMsg());
            }
        });
    }
}
