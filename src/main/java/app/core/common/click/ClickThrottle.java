/*
 * Keeps the times of accepted clicks oldest first. A refused click is not recorded.
 */
package app.core.common.click;

import android.os.SystemClock;

import java.util.LinkedList;

/**
 * Lets at most a given number of clicks through in each time window.
 */
public class ClickThrottle {
    public int count = 1;
    public long windowMs = 500;
    public final LinkedList<Long> clicks = new LinkedList<>();

    public void setLimit(int count, int windowMs) {
        this.count = count;
        this.windowMs = windowMs;
    }

    public synchronized boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        // With count 2 and windowMs 500, clicks at 0 and 100 pass and one at 300 is refused; one
        // at 500 passes because the entry at 0 has expired.
        while (!clicks.isEmpty() && now - clicks.getFirst() >= windowMs) {
            clicks.removeFirst();
        }
        if (clicks.size() >= count) {
            return false;
        }
        clicks.addLast(now);
        return true;
    }
}
