package app.core.common.callback;

import app.core.base.BaseView;

/**
 * View side of LikePresenter (following a task).
 */
public interface CplViewCallback extends BaseView {

    void onLikeSuccess();

    void onLikeStatus(String status);

    void onLikeStatusFailed();

    /**
     * @param cancel true while unfollowing
     */
    void onLikeLoading(boolean cancel);

    void onLikeError(int code, String msg);
}
