/*
 * Drives a magazine content update: listener registration, run control and cleanup of its tasks.
 */
package app.core;

public interface MagazineDownloadManager {

    void addListener(MagazineUpdateListener extraListener);

    void startUpdate();

    void finishUpdate();

    void pauseUpdate();

    void resetProgress();

    void clearTasks();
}
