package core.app.cpa.template.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The task template of the screen on top: the server sends it as a JSON array (or its text) of
 * steps, each with a "type" (runtime, input, screenshot, text) and a "title"; CpaScrollView draws
 * them.
 */
public class TemplateManager {
    public static TemplateManager instance;

    public List<JsonObject> items = new ArrayList<>();
    public String page;

    public static synchronized TemplateManager getInstance() {
        if (instance == null) {
            instance = new TemplateManager();
        }
        return instance;
    }

    public void setTemplate(Object template) {
        items = new ArrayList<>();
        if (template == null) {
            return;
        }
        try {
            JsonElement element = template instanceof String
                    ? (TextUtils.isEmpty((String) template) ? null : JsonParser.parseString((String) template))
                    : new Gson().toJsonTree(template);
            if (element != null && element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                for (JsonElement item : array) {
                    if (item.isJsonObject()) {
                        items.add(item.getAsJsonObject());
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public List<JsonObject> getItems() {
        return items;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }

    public void clear() {
        items = new ArrayList<>();
        page = null;
    }
}
