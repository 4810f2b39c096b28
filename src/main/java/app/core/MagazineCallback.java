/*
 * Four outcome callbacks: no network, empty result, success, failure.
 */
package app.core;

public interface MagazineCallback {

    void onNetless();

    void onEmpty();

    void onSuccess();

    void onFailure();
}
