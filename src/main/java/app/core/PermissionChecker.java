/*
 * A singleton asking the package manager at call time; any exception during the lookup is
 * swallowed and read as not granted, so false covers both denial and failure.
 */
package app.core;

import android.content.pm.PackageManager;

/**
 * Tells whether a package holds a permission.
 */
public class PermissionChecker {

    private static final PermissionChecker instance = new PermissionChecker();

    public static PermissionChecker getInstance() {
        return instance;
    }

    public boolean hasPermission(String permission, String packageName) {
        try {
            return AppContext.getContext().getPackageManager().checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }
}
