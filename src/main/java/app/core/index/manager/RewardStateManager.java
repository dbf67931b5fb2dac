/*
 * A process-wide singleton holding reward state: the use mode string, a reward count, the last
 * reward time and whether the video config has loaded; reset puts all four back to their defaults.
 */
package app.core.index.manager;

public class RewardStateManager {
    public static RewardStateManager instance;

    public String useMode;
    public int rewardCount;
    public long lastRewardTime;
    public boolean videoConfigLoaded;

    public static synchronized RewardStateManager getInstance() {
        if (instance == null) {
            instance = new RewardStateManager();
        }
        return instance;
    }

    public void setUseMode(String useMode) {
        this.useMode = useMode;
        // When useMode is numeric it also sets rewardCount; example: "3" sets 3, while "abc" or
        // null throws NumberFormatException here and leaves the previous count unchanged.
        try {
            rewardCount = Integer.parseInt(useMode);
        } catch (NumberFormatException ignored) {
        }
    }

    public void markVideoConfigLoaded() {
        videoConfigLoaded = true;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public void setLastRewardTime(long lastRewardTime) {
        this.lastRewardTime = lastRewardTime;
    }

    /**
     * True until markVideoConfigLoaded is called, and again after reset.
     */
    public boolean isVideoConfigPending() {
        return !videoConfigLoaded;
    }

    public void reset() {
        useMode = null;
        rewardCount = 0;
        lastRewardTime = 0;
        videoConfigLoaded = false;
    }
}
