/*
 * Receives whether a requested permission ended up granted.
 */
package app.core.common.permission.callback;

public interface PermissionResultCallback {
    void onPermissionResult(boolean granted);
}
