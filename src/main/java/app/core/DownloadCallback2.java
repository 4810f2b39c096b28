/*
 * Adapts DownloadCallback's hooks to one NewDownloadTask. Queries for total length, save path,
 * hash setting, hash and key read from the task. Length and state updates are written back to it.
 * Lifecycle events go to the task's dispatch methods, passing the task as the source. Start,
 * resume, cancel, pause, size and progress dispatches lock on the task and log any exception.
 * Finish and exception dispatches use neither the lock nor the catch. Fail is posted to the
 * handler.
 */
package app.core;

import android.os.Handler;

import com.lidroid.xutils.http.HttpHandler;

public class DownloadCallback2 extends DownloadCallback {

    private Logger log = Logs.getLogger(getClass());

    final private NewDownloadTask task;

    /**
     * The handler goes to the superclass; onDownloadError later posts through getHandler().
     */
    public DownloadCallback2(final Handler handler, final NewDownloadTask task) {
        super(handler);
        this.task = task;
    }


    @Override
    protected long getTotalLength() {
        return task.getTotalLength();
    }

    @Override
    public String getFileSavePath() {
        return task.getSavePath();
    }

    @Override
    protected void onDiskSpaceLow(long length) {
        // Locking on the task makes this dispatch wait for any other callback that holds the same
        // task's monitor.
        synchronized(task) {
            task.dispatchDiskAvailableTense(task, length);
        }
    }

    @Override
    protected void onFirstStart() {
        // A listener exception is logged here instead of escaping into the download callback.
        try {
            synchronized(task) {
                task.dispatchStart(task);
            };
        }catch(Exception ex) {
            log.error(LogTag.nibaogang, ex);
        }
    }

    @Override
    protected void onResumeDispatch() {
        try {
            synchronized(task) {
                task.dispatchResume(task);
            }
        }catch(Exception ex) {
            log.error(LogTag.nibaogang, ex);
        }
    }

    @Override
    protected void onCancelDispatch() {
        try{
            synchronized(task) {
                task.dispatchCancel(task);
            }
        }catch(Exception ex) {
            log.error(LogTag.nibaogang, ex);
        }
    }

    @Override
    protected void onPauseDispatch() {
        try{
            synchronized(task) {
                task.dispatchPause(task);
            }
        } catch(Exception ex) {
            log.error(LogTag.nibaogang, ex);
        }
    }

    @Override
    protected void onComplete() {
        // This runs with no lock on the task and no catch, so an exception from the finish
        // dispatch reaches the caller.
        task.dispatchFinish(task);
    }

    @Override
    protected void onTotalLengthChanged(long length) {
        // The task stores the new total, and getTotalLength reads it back from there.
        task.setTotalLength(length);
    }

    @Override
    protected void onLengthChanged(long current, long total) {
        try {
            synchronized(task) {
                task.dispatchSizeChanged(task, current, total);
            }
        } catch (Exception ex) {
            log.error(LogTag.nibaogang, ex);
        }
    }


    @Override
    protected boolean isCheckFileHash() {
        // With a null task, no hash check is asked for and getServerHash gives null.
        if( null != task ) {
            return task.isAutoCheckHash();
        }
        return false;
    }


    @Override
    protected String getServerHash() {
        if( null != task ) {
            return task.getFileHash();
        }
        return null;
    }

    @Override
    protected void onProgress(final long current, final long total) {
        // Already on the handler's thread (onLoading posts it), so progress goes out in order,
        // before a finish posted after it.
        try {
            synchronized(task) {
                task.dispatchRun(task, current, total);
            }
        }catch(Exception ex) {
            log.error(LogTag.nibaogang, ex);
        }
    }

    @Override
    protected void onException(DownloadException ex) {
        task.dispatchException(task, ex);
    }

    @Override
    protected void onDownloadError(final DownloadException ex) {
       // Posting queues the fail dispatch behind work already posted to the handler, such as
       // progress from onLoading.
       getHandler().post(new Runnable() {
            @Override
            public void run() {
                task.dispatchFail(task, ex);
            }
        });
    }

    @Override
    protected void onStateChanged(HttpHandler.State s) {
        // The task keeps the latest HttpHandler state itself; this class holds none.
        task.setState(s);
    }


    @Override
    protected String getTaskKey() {
        return task.getKey();
    }
}
