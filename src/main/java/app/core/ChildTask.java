/*
 * Lets a group drive each child download: start, pause2 and cancel control it, and
 * onNetworkChanged tells what a network switch should do to it.
 */
package app.core;

/**
 * A single download that may belong to a group (its parent).
 */
public interface ChildTask extends Downloadable {

    TaskParent getParent();

    void setParent(TaskParent parent);

    void start();

    void cancel();

    void pause2();

    boolean isCanceled();

    boolean isSuccess();

    /**
     * @return 1 start, 2 pause, 3 cancel, 4 nothing to do
     */
    int onNetworkChanged(int previousNetworkFlag, int currentNetworkFlag);

    FileInfo getDownloadFile();
}
