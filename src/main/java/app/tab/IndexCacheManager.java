/*
 * A lazily created singleton whose clear() empties the subPages collection held by the
 * AppTabManager singleton.
 */
package app.tab;

import app.core.index.manager.AppTabManager;

public class IndexCacheManager {
    public static IndexCacheManager instance;

    public static synchronized IndexCacheManager getInstance() {
        if (instance == null) {
            instance = new IndexCacheManager();
        }
        return instance;
    }

    public void clear() {
        AppTabManager.getInstance().subPages.clear();
    }
}
