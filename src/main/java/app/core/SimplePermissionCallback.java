/*
 * A PermissionCallback with empty bodies for all four methods, so a subclass overrides only the
 * outcomes it needs.
 */
package app.core;

public abstract class SimplePermissionCallback implements PermissionCallback{
    @Override
    public void onAllGranted() {

    }

    @Override
    public void onGranted(String... permissions) {

    }

    @Override
    public void onDenied(String... permissions) {

    }

    @Override
    public void onRationale(String... permissions) {

    }
}
