/*
 * Rotates a search box's hint through the default search keys every three seconds on the main
 * thread. attach shows the first key and starts the rotation, onTextEntered stops it while the
 * user types, and onTextCleared resumes it.
 */
package app.core.widget.search;

import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.io.splash.bean.SearchKey;

import java.util.List;

public class SuggestionHelper {

    private static final long ROTATE_INTERVAL = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private EditText input;
    private List<String> keys;
    private int index;

    private final Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            // Stops the chain when the helper has been detached or has no keys.
            if (input == null || keys == null || keys.isEmpty()) {
                return;
            }
            // The index wraps around, so with three keys the hints go 0, 1, 2, 0. The task reposts
            // itself, keeping one chain running until it is removed.
            index = (index + 1) % keys.size();
            input.setHint(keys.get(index));
            handler.postDelayed(this, ROTATE_INTERVAL);
        }
    };

    public void attach(EditText input, SearchKey searchKey) {
        this.input = input;
        this.keys = searchKey != null ? searchKey.getDefault_search_key() : null;
        // Resetting to 0 makes a re-attach start from the first key again.
        index = 0;
        if (input != null && keys != null && !keys.isEmpty()) {
            input.setHint(keys.get(0));
            start();
        }
    }

    public void onTextEntered() {
        handler.removeCallbacks(rotateTask);
    }

    public void onTextCleared() {
        start();
    }

    public void destroy() {
        handler.removeCallbacks(rotateTask);
        input = null;
        keys = null;
    }

    private void start() {
        handler.removeCallbacks(rotateTask);
        // Any pending chain is removed first so two chains never run at once. A single key stays
        // fixed and is not rotated.
        if (keys != null && keys.size() > 1) {
            handler.postDelayed(rotateTask, ROTATE_INTERVAL);
        }
    }
}
