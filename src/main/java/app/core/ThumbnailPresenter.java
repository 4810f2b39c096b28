/*
 * Thumbnail presenter that adds nothing beyond Disposable's contract.
 */
package app.core;

public interface ThumbnailPresenter extends Disposable {

}
