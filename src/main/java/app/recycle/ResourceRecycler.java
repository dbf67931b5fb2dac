/*
 * A lazily created singleton whose recycle() clears Glide's in-memory image cache for the
 * application context.
 */
package app.recycle;

import app.core.AppContext;

import com.bumptech.glide.Glide;

public class ResourceRecycler {
    public static ResourceRecycler instance;

    public static synchronized ResourceRecycler getInstance() {
        if (instance == null) {
            instance = new ResourceRecycler();
        }
        return instance;
    }

    public void recycle() {
        Glide.get(AppContext.getApplication()).clearMemory();
    }
}
