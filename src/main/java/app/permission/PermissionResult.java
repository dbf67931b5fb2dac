/*
 * Holds the outcome of one permission request: the name, whether it was granted, and whether a
 * rationale may still be shown.
 */
package app.permission;

/**
 * 权限返回对象
 */
public class PermissionResult {
    public final String name;
    public final boolean granted;
    public boolean showRationale = true;

    public PermissionResult(String name, boolean granted, boolean showRationale) {
        this.name = name;
        this.granted = granted;
        this.showRationale = showRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality needs the same class and all three fields equal; name must not be null, since
        // equals and hashCode dereference it.
        if (o == null || getClass() != o.getClass()) return false;
        PermissionResult that = (PermissionResult) o;

        if (granted != that.granted) return false;
        if (showRationale != that.showRationale) return false;
        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = result + (showRationale ? 1 : 0);
        return result;
    }
}
