/*
 * The same gallery as GalleryFragment2, but it reports FULL_TYPE, the page type sent when a delete
 * is confirmed.
 */
package app.core;

public class FullGalleryFragment extends GalleryFragment2 {
    @Override
    protected PageType getPageType() {
        return PageType.FULL_TYPE;
    }
}
