// Stands in for the app's backend: JSON helpers of the stand-in server (the ResultInfo envelope
// {code, msg, data}, object building, seed loading, money text, paging).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** The one success code the app knows. */
    static final int OK = 1;
    /** A plain refusal: the app shows msg. */
    static final int REFUSED = 1000;
    /** The session is unknown or stale: the app logs in again. */
    static final int RELOGIN = 1102;

    private Json() {
    }

    /** A refusal; the handler's answer becomes {code, msg, data}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final Object data;

        Fail(int code, String msg) {
            this(code, msg, null);
        }

        Fail(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** An answer with its own code or message. */
    static final class Reply {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        Map<String, Object> envelope() {
            return Json.envelope(code, msg, data);
        }
    }

    /** A null data is left out: the app's typed results (e.g. ResultInfo<JsonObject>) can't read a JSON null. */
    static Map<String, Object> envelope(int code, String msg, Object data) {
        return data == null ? obj("code", code, "msg", msg) : obj("code", code, "msg", msg, "data", data);
    }

    static Reply ok(String msg, Object data) {
        return new Reply(OK, msg, data);
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** An empty object, for callers that need non-null data. */
    static Map<String, Object> empty() {
        return new LinkedHashMap<>();
    }

    /** Reads a seed file from the class path: /backend/NAME.json (comments allowed). */
    static JsonObject load(String name) {
        String resource = "/backend/" + name + ".json";
        try (InputStream in = Json.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("seed file not on the class path: " + resource);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts the top-level values of a JSON object body into the parameters. */
    static void flatten(String body, Map<String, String> into) {
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            into.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    static JsonObject o(JsonObject o, String key) {
        return o.getAsJsonObject(key);
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray array = o.getAsJsonArray(key);
        if (array != null) {
            for (JsonElement e : array) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** A copy of a seed object with some keys replaced or added. */
    static JsonObject with(JsonObject seed, Object... keysAndValues) {
        JsonObject copy = seed.deepCopy();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            copy.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return copy;
    }

    /** Cents as yuan text, e.g. 30 -> "0.30". */
    static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /** Yuan text as cents, e.g. "0.3" -> 30; "" -> 0. */
    static long cents(String yuan) {
        if (yuan == null || yuan.trim().isEmpty()) {
            return 0;
        }
        return new BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String more(List<?> all, int page, int size) {
        return Math.max(page, 1) * size < all.size() ? "1" : "0";
    }
}
