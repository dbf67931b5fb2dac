/*
 * Bundles a permission name, a description string and the request code under which it is asked,
 * available through the getters and the public fields.
 */
package app.permission;

public class PermissionRequest {
    public String permission;
    public String description;
    public int requestCode;

    public PermissionRequest(String permission, String description, int requestCode) {
        this.permission = permission;
        this.description = description;
        this.requestCode = requestCode;
    }

    public String getPermission() {
        return permission;
    }

    public String getDescription() {
        return description;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
