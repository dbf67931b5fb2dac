/*
 * A singleton slot for one Player set by its owner; prepare forwards to it only when one is set,
 * so a call before setPlayer does nothing.
 */
package app.core.index.manager;

public class VideoPlayerHolder {
    public static VideoPlayerHolder instance;

    /**
     * Any implementation of the four lifecycle calls; only prepare is forwarded by the holder
     * itself.
     */
    public Player player;

    public interface Player {
        void prepare();

        void pause();

        void resume();

        void release();
    }

    public static synchronized VideoPlayerHolder getInstance() {
        if (instance == null) {
            instance = new VideoPlayerHolder();
        }
        return instance;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void prepare() {
        if (player != null) {
            player.prepare();
        }
    }
}
