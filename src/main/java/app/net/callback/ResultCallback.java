/*
 * Contract for reporting either a parsed JSON result or an error code with a message.
 */
package app.net.callback;

import org.json.JSONObject;

public interface ResultCallback {

    void onSuccess(JSONObject result);

    void onError(int errorCode, String errorMsg);
}
