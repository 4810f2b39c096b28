/*
 * Adds registration of DownloadListener3 callbacks to the child-task contract.
 */
package app.core;

/**
 * A single download task whose events go to DownloadListener3 listeners.
 */
public interface DownloadListenerTask extends ChildTask {

    boolean addListener2(DownloadListener3 listener3);
}
