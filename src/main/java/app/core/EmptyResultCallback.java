/*
 * Ignores every result, which gives handlers that call their callback without a null check
 * something to call.
 */
package app.core;

public class EmptyResultCallback implements ResultCallback {
    @Override
    public void onSuccess() {

    }

    @Override
    public void onStatus(int flag,Object... data) {

    }

    @Override
    public void onSuccessData(Object... data) {

    }

    @Override
    public void onFailure() {

    }
}
