/*
 * Callback that reports either an error code with its message, or a success result.
 */
package app.callback;

public interface ResultCallback {
    void onError(int code, String message);

    void onSuccess(Object data);
}
