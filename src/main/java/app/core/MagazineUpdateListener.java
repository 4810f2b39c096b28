/*
 * Neither callback carries data; the outcome is which one runs.
 */
package app.core;

/**
 * Result of a magazine update request.
 */
public interface MagazineUpdateListener {

    void onSuccess();

    void onFailure();
}
