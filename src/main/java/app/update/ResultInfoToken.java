/*
 * Captures the generic type ResultInfo<JsonObject> so Gson can parse host-probe responses.
 */
package app.update;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.net.entry.ResultInfo;

public class ResultInfoToken extends TypeToken<ResultInfo<JsonObject>> {
    public ResultInfoToken(HostCheckCallback callback) {
    }
}
