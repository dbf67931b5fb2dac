/*
 * Holds one process-wide map of common parameters, which init replaces wholesale with a copy of
 * the given map.
 */
package app.init;

import java.util.HashMap;
import java.util.Map;

public class Initializer {
    public static Map<String, String> commonParams = new HashMap<>();

    public static synchronized void init(Map<String, String> params) {
        commonParams = new HashMap<>(params);
    }
}
