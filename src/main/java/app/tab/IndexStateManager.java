/*
 * A lazily created singleton whose release() resets the reward state and releases any held video
 * player. It then clears five refresh and dirty flags on the shared app state.
 */
package app.tab;

import app.core.AppContext;
import app.core.index.manager.RewardStateManager;
import app.core.index.manager.VideoPlayerHolder;

public class IndexStateManager {
    public static IndexStateManager instance;

    public static synchronized IndexStateManager getInstance() {
        if (instance == null) {
            instance = new IndexStateManager();
        }
        return instance;
    }

    public void release() {
        RewardStateManager.getInstance().reset();
        if (VideoPlayerHolder.getInstance().getPlayer() != null) {
            VideoPlayerHolder.getInstance().getPlayer().release();
            // Clearing the holder after release keeps later callers from getting the released
            // player.
            VideoPlayerHolder.getInstance().setPlayer(null);
        }
        AppContext state = AppContext.getAppState();
        state.setHomeRefreshNeeded(false);
        state.setBalanceDirty(false);
        state.setVideoRewardDirty(false);
        state.setHeaderRefreshNeeded(false);
        state.setGuideDirty(false);
    }
}
