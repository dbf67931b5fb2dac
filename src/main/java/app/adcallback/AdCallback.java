/*
 * Error reporting shared by every ad callback interface that extends it.
 */
package app.adcallback;

public interface AdCallback {
    /**
     * 错误回调
     */
    void onError(int errorCode, String errorMsg);
}
