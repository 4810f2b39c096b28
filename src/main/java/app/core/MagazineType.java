/*
 * Lists magazine content kinds; thumbnail loading requests WALLPAPER.
 */
package app.core;

public enum MagazineType {
    DEFAULT_MAGAZINE,
    CUSTOM_MAGAZINE,
    WALLPAPER
}
