/*
 * Wraps one permission name and keeps its last dot-separated segment as well, for example CAMERA
 * from android.permission.CAMERA.
 */
package app.core;

public class PermissionInfo {
    private String permission;
    private String shortName;

    public PermissionInfo(String permission) {
        this.permission = permission;
        this.shortName = permission.substring(permission.lastIndexOf(".") + 1);
    }

    public String getPermission() {
        return permission;
    }
}
