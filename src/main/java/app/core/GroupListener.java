/*
 * Callbacks through which a group download reports each event, each handed the DownloadTask it
 * concerns. Error events carry a DownloadException. Watch the argument order: onProgress passes
 * the total length before the transferred length, while onProgressOnly passes progress before
 * total.
 */
package app.core;

/**
 * Events of a group download. Start, progress, wait, resume and errors come per child; cancel and
 * finish only once the whole group is cancelled or finished.
 */
public interface GroupListener {

    boolean onStart(DownloadTask task);

    boolean onProgress(DownloadTask task, long length, long transferredLength);

    boolean onCancel(DownloadTask task);

    boolean onWait(DownloadTask task);

    boolean onResume(DownloadTask task);

    boolean onFinish(DownloadTask task);

    boolean onError(DownloadTask task, DownloadException exception);

    boolean onFinishError(DownloadTask task, DownloadException exception);

    boolean onProgressOnly(DownloadTask task, long progress, long total);

    boolean onSpeed(DownloadTask task, long speed);
}
