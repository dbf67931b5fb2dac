// Stands in for the app's backend: one request to the stand-in server, its parameters and the
// user it belongs to (userid + login_token, else the device ids, as the app sends them).
package backend;

import java.util.Map;

final class Call {
    final State state;
    final String path;
    final Map<String, String> params;
    final String baseUrl;

    Call(State state, String path, Map<String, String> params, String baseUrl) {
        this.state = state;
        this.path = path;
        this.params = params;
        this.baseUrl = baseUrl;
    }

    /** A parameter, "" when absent. */
    String p(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    /** The first non-empty of several parameter names. */
    String any(String... keys) {
        for (String key : keys) {
            if (!p(key).isEmpty()) {
                return p(key);
            }
        }
        return "";
    }

    int i(String key, int fallback) {
        try {
            return p(key).isEmpty() ? fallback : Integer.parseInt(p(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The device the request comes from, "" if it names none. */
    String device() {
        return any("device_id", "imeil", "equipment", "msaoaid");
    }

    /** The caller's user, or null when the request names none; a stale token asks for a new login. */
    State.User userOrNull() {
        String token = p("login_token");
        if (!token.isEmpty()) {
            State.User u = state.byToken.get(token);
            if (u != null && (p("userid").isEmpty() || p("userid").equals(u.id))) {
                return u;
            }
            throw new Json.Fail(Json.RELOGIN, "登录已失效，请重新登录");
        }
        for (String key : new String[]{"device_id", "imeil", "equipment", "msaoaid"}) {
            State.User u = state.byDevice.get(p(key));
            if (u != null) {
                return u;
            }
        }
        return null;
    }

    State.User user() {
        State.User u = userOrNull();
        if (u == null) {
            throw new Json.Fail(Json.RELOGIN, "请先登录");
        }
        return u;
    }

    static Json.Fail refuse(String msg) {
        return new Json.Fail(Json.REFUSED, msg);
    }
}
