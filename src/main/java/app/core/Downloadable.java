/*
 * The one query tasks and groups share: whether a download is in progress.
 */
package app.core;

/**
 * Anything that downloads: a single task or a group of them.
 */
public interface Downloadable {

    boolean isDownloading();
}
