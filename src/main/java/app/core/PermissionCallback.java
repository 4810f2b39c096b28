/*
 * Receives outcomes from PermissionManager: all granted, or the granted, denied and rationale
 * groups as name arrays.
 */
package app.core;

public interface PermissionCallback {
    void onAllGranted();

    void onGranted(String... permissions);

    void onDenied(String... permissions);


    void onRationale(String... permissions);    
}
