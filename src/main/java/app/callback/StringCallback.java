/*
 * Callback that hands one string result back to its caller.
 */
package app.callback;

public interface StringCallback {
    void onResult(String value);
}
