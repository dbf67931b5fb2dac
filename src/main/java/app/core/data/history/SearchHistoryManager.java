/*
 * Keeps up to MAX_SIZE search keys, newest first, as one JSON list in SharedPrefs under
 * "search_history". Every read parses the stored JSON again, and every add rewrites the whole
 * list; nothing is kept in memory between calls.
 */
package app.core.data.history;

import android.text.TextUtils;

import app.util.SharedPrefs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.io.index.bean.SearchHistroy;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryManager {
    public static final int MAX_SIZE = 10;

    public static SearchHistoryManager instance;

    public static synchronized SearchHistoryManager getInstance() {
        if (instance == null) {
            instance = new SearchHistoryManager();
        }
        return instance;
    }

    /**
     * A missing or empty entry, or JSON that parses to null, yields a new empty list that the
     * caller may change.
     */
    public List<SearchHistroy> getHistoryList() {
        String json = SharedPrefs.getInstance().getStringWithDefault("search_history", "");
        List<SearchHistroy> list = null;
        if (!TextUtils.isEmpty(json)) {
            list = new Gson().fromJson(json, new TypeToken<List<SearchHistroy>>() {
            }.getType());
        }
        return list != null ? list : new ArrayList<SearchHistroy>();
    }

    /**
     * An empty key or one already stored returns false and changes nothing, so an old key is not
     * moved to the front. With 10 stored, a new key makes 11, and the oldest entry is dropped from
     * the end.
     */
    public boolean addHistory(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        List<SearchHistroy> list = getHistoryList();
        for (SearchHistroy history : list) {
            if (key.equals(history.getKey())) {
                return false;
            }
        }
        SearchHistroy history = new SearchHistroy();
        history.key = key;
        list.add(0, history);
        while (list.size() > MAX_SIZE) {
            list.remove(list.size() - 1);
        }
        SharedPrefs.getInstance().putString("search_history", new Gson().toJson(list));
        return true;
    }

    public void clearHistory() {
        // Removing the key makes the next getHistoryList return an empty list.
        SharedPrefs.getInstance().remove("search_history");
    }
}
