/*
 * Kinds of gallery page. GalleryFragment2 reports SUBSCRIBE_TYPE and FullGalleryFragment reports
 * FULL_TYPE.
 */
package app.core;

public enum PageType {
    CROP_TYPE,
    FULL_TYPE,
    SUBSCRIBE_TYPE
}
