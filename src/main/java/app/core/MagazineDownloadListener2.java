/*
 * Listens to one magazine content download and keeps the batch tally in a shared
 * MagazineDownloadInfo. Each outcome handler records its own result for the id, then reads the
 * total, its outcome count, the finish count and the expected download size. Once the total
 * matches that size the batch settles: onDownloadFinish may prune old contents, the download size
 * shrinks to the unfinished remainder, and downloadInfo is reset. onFinish first checks the file
 * and stored update and sends bad items through onFail; a good item stops the red point timer. The
 * callback then hears onSuccess or onFailure, except from onPause, which calls none.
 */
package app.core;

import com.selrorix.magazine.common.core.data.MagazineDao;

public class MagazineDownloadListener2 extends DownloadListener2 {

    private Logger logger = Logs.getLogger(getClass());

    private MagazineDownloadCallback callback;

    /**
     * Content id used in every record call on downloadInfo and in the file check.
     */
    private String id;

    private MagazineDao magazineDao;

    /**
     * When true, a settled batch neither deletes old contents nor notifies the shown provider;
     * only the seven-argument constructor sets it.
     */
    private boolean downloadOne = false;

    /**
     * Target file: onFinish checks it, and onFail deletes its resolved path and the temp file
     * beside it.
     */
    private FileInfo fileInfo;

    private String dirPath;


    /**
     * Batch counters that every handler writes before reading totals back.
     */
    private MagazineDownloadInfo downloadInfo;

    public MagazineDownloadListener2(String id, MagazineDao magazineDao, MagazineDownloadCallback callback, FileInfo fileInfo,
                                     String dirPath, MagazineDownloadInfo magazineDownloadInfo) {
        // downloadOne keeps its default of false here.
        this.id = id;
        this.magazineDao = magazineDao;
        this.callback = callback;
        this.fileInfo = fileInfo;
        this.dirPath = dirPath;
        this.downloadInfo = magazineDownloadInfo;
    }

    public MagazineDownloadListener2(String id, MagazineDao magazineDao, MagazineDownloadCallback callback, FileInfo fileInfo,
                                     String dirPath, MagazineDownloadInfo magazineDownloadInfo, boolean downloadOne) {
        this(id, magazineDao, callback, fileInfo, dirPath, magazineDownloadInfo);
        this.downloadOne = downloadOne;
    }

    /**
     * Returns false when the file check fails or the update is not stored; such an item goes
     * through onFail, so it is counted as failed, never as finished.
     */
    @Override
    public boolean onFinish(DownloadTask downloadTask) {
        logger.debug("[magazine_down_content] [download] [manualUpdate] [onFinish] [id:{}]", id);


        logger.debug("[magazine_down_content] [download] [manualUpdate] [onFinish===================>] [id:{}]", id);
        // Stays false when the file check fails, so such an item takes the failure path below.
        boolean isUpdateExist = false;
        if (magazineDao.checkDownloadedMagazineCorrect(fileInfo, id, dirPath)) {
            logger.debug("[magazine_down_content] [download] [manualUpdate] [onFinish] [update exist] [id:{}]", id);
            isUpdateExist = magazineDao.updateExists(id);
        }

        logger.debug("[magazine_down_content] [download] [manualUpdate] [onFinish] [id:{}] [isUpdateExist:{}]", id, isUpdateExist);

        // A finished but invalid file is counted as a failed task, so the batch still settles.
        if (!isUpdateExist) {
            // onFail records the fail and calls the callback's onFailure, so onSuccess, the red
            // point stop and super.onFinish are not reached for this item.
            onFail(downloadTask, null);
            return false;
        }

        // Recorded before the counts are read, so this item is part of the finish count used
        // below.
        downloadInfo.recordFinish(id);

        int total = downloadInfo.getTotalCount();
        int finish = downloadInfo.getFinishCount();

        int downloadSize = downloadInfo.getDownloadSize();
        logger.debug("[magazine_down_content] [download] [manualUpdate] [onFinish] [=========>check finish allCount:{} other:{} downloadSize:{}]", total,
                downloadInfo, downloadSize);
        // The batch settles only when the total reaches the expected size, e.g. size 4 and total
        // 4; before that, each finish just reports success.
        if (total == downloadSize) {
            // Runs before checking whether everything finished, so a batch with some failures
            // still prunes old contents here.
            onDownloadFinish(id, magazineDao);

            // Example: size 4 with 4 finished resets downloadInfo and clears the size entirely.
            if (finish == downloadSize) {
                logger.info("[magazine_down_content] [download] [manualUpdate] [onFinish] =========>all finish");
                downloadInfo.reset();
                downloadInfo.clearDownloadSize();
            } else {
                // Example: size 4 with 3 finished leaves a size of 1 for the items still
                // outstanding.
                int unfinishedDownloadSize = downloadSize - finish;
                logger.debug("[magazine_down_content] [download] [manualUpdate] [onFinish] [id:{}] [unfinishedDownloadSize:{}]", id, unfinishedDownloadSize);
                //update download size
                downloadInfo.setDownloadSize(unfinishedDownloadSize);
                downloadInfo.reset();
            }

        }

        // A finished item ends the current red point round in MagazineRedPointManager.
        MagazineRedPointManager.getInstance().stopRecordTime();
        if (this.callback != null) {
            logger.info("[magazine_down_content] [download] [manualUpdate] [onFinish] [id:{}] callback onSuccess", id);
            this.callback.onSuccess();
        }

        return super.onFinish(downloadTask);
    }

    @Override
    public boolean onException(DownloadTask downloadTask, DownloadException e) {
        logger.info("[magazine_down_content] [download] [manualUpdate] [onException===================>] [id:{}] [e:{}]", id, e);
        // Recorded first, so the exception count read below includes this item.
        downloadInfo.recordException(id);

        int total = downloadInfo.getTotalCount();
        int exception = downloadInfo.getExceptionCount();

        int downloadSize = downloadInfo.getDownloadSize();

        int finish = downloadInfo.getFinishCount();

        logger.debug("[magazine_down_content] [download] [manualUpdate] [onException] [=========>check finish allCount:{} other:{} downloadSize:{}", total,
                downloadInfo, downloadSize);
        if (total == downloadSize) {
            // When every item raised an exception, only reset() runs: the size is kept and nothing
            // is pruned.
            if (total == exception) {
                logger.info("[magazine_down_content] [download] [manualUpdate] [onException<==============all exception]");
                downloadInfo.reset();
            } else if (finish != 0) {
                onDownloadFinish(id, magazineDao);

                // Example: size 5 with 2 finished leaves a size of 3.
                int unfinishedDownloadSize = downloadSize - finish;
                logger.debug("[magazine_down_content] [download] [manualUpdate] [onException] [id:{}] [unfinishedDownloadSize:{}]", id, unfinishedDownloadSize);
                //update download size
                downloadInfo.setDownloadSize(unfinishedDownloadSize);
                downloadInfo.reset();
            }
        }


        // An exception reaches the caller as onFailure, the same as a fail.
        if (this.callback != null) {
            logger.info("[magazine_down_content] [download] [manualUpdate] [onException] [id:{}] callback onFailure", id);
            this.callback.onFailure();
        }
        return super.onException(downloadTask, e);
    }

    @Override
    public boolean onPause(DownloadTask downloadTask) {
        logger.info("[magazine_down_content] [download] [manualUpdate] [onPause] [id:{}]", id);
        // Pauses are tallied like the other outcomes, but no callback is invoked for them.
        downloadInfo.recordPause(id);

        int total = downloadInfo.getTotalCount();
        int pause = downloadInfo.getPauseCount();

        int downloadSize = downloadInfo.getDownloadSize();

        int finish = downloadInfo.getFinishCount();

        logger.debug("[magazine_down_content] [download] [manualUpdate] [onPause] [=========>check finish allCount:{} other:{} downloadSize:{}]", total,
                downloadInfo, downloadSize);
        if (total == downloadSize) {
            // When every item paused, downloadInfo is only reset and the size stays unchanged.
            if (total == pause) {
                logger.info("[magazine_down_content] [download] [manualUpdate] [onPause<==============all pause]");
                downloadInfo.reset();
            } else if (finish != 0) {
                onDownloadFinish(id, magazineDao);

                int unfinishedDownloadSize = downloadSize - finish;
                logger.debug("[magazine_down_content] [download] [manualUpdate] [onPause] [id:{}] [unfinishedDownloadSize:{}]", id, unfinishedDownloadSize);
                //update download size
                downloadInfo.setDownloadSize(unfinishedDownloadSize);
                downloadInfo.reset();
            }
        }

        return super.onPause(downloadTask);
    }

    @Override
    public boolean onFail(DownloadTask downloadTask, DownloadException e) {
        logger.warn("[magazine_down_content] [download] [manualUpdate] [onFail===================>] [id:{}] [e:{}]", id, e);

        // The temp file sits beside the resolved path with a fixed suffix appended.
        String formatPath = StoragePaths.resolveDefaultPath(fileInfo.getPath());
        String temp = formatPath + ".vlifetemp";
        boolean deleteResult = FileUtils.delete(temp);
        // The main file is deleted only if deleting the temp file returned true, and the logged
        // result is whichever delete ran last.
        if (deleteResult) {
            deleteResult = FileUtils.delete(formatPath);
        }

        logger.debug("[magazine_down_content] [download] [manualUpdate] [onFail] [id:{}] [delete file result:{}]", id, deleteResult);

        // Like the other handlers, the fail is recorded first, so the fail count read below
        // includes this item.
        downloadInfo.recordFail(id);
        int total = downloadInfo.getTotalCount();
        int fail = downloadInfo.getFailCount();

        int downloadSize = downloadInfo.getDownloadSize();

        int finish = downloadInfo.getFinishCount();

        logger.warn("[magazine_down_content] [download] [manualUpdate] [onFail] [=========>check finish allCount:{} other:{} downloadSize:{}]", total,
                downloadInfo, downloadSize);
        if (total == downloadSize) {
            // When every item failed, downloadInfo is only reset and no pruning happens.
            if (total == fail) {
                logger.warn("[magazine_down_content] [download] [manualUpdate] [onFail<==============all fail]");
                downloadInfo.reset();
            } else if (finish != 0) {
                onDownloadFinish(id, magazineDao);

                int unfinishedDownloadSize = downloadSize - finish;
                logger.debug("[magazine_down_content] [download] [manualUpdate] [onFail] [id:{}] [unfinishedDownloadSize:{}]", id, unfinishedDownloadSize);
                //update download size
                downloadInfo.setDownloadSize(unfinishedDownloadSize);
                downloadInfo.reset();
            }
        }

        if (this.callback != null) {
            logger.info("[magazine_down_content] [download] [manualUpdate] [onFail] [id:{}] callback onFailure", id);
            this.callback.onFailure();
        }
        // Returns true directly instead of delegating to the superclass.
        return true;
    }

    @Override
    public boolean onNetworkChanged(int i, int i1) {
        logger.debug("[magazine_down_content] [download] [manualUpdate] [onNetworkChanged] [id:{}]", id);
        // onNetless fires only when the network is gone and a callback is set; the superclass is
        // called in both cases.
        if (!AppContext.getAppInfo().isNetAvailable() && this.callback != null) {
            this.callback.onNetless();
        }

        return super.onNetworkChanged(i, i1);
    }

    private void onDownloadFinish(String id, MagazineDao magazineDao) {
        logger.info("[magazine_down_content] [download] [id:{}] [downloadFinish isDownloadOne:{}]", id, downloadOne);
        // A single-item download skips pruning and the shown-provider notice.
        if (!this.downloadOne) {
            logger.debug("[magazine_down_content] [download] [id:{}] [delete start==========>]", id);
            boolean deleteOldMagazineContent = magazineDao.deleteOldMagazineContents(false);
            logger.debug("[magazine_down_content] [download] [<==============delete result:{}]", deleteOldMagazineContent);

            if (AppContext.getAppInfo().isLockProcess()) {
                // The cast picks the notifyShown(MagazineContent) overload, since a bare null
                // would match both that one and the String one.
                ShownProviderHolder.getInstance().getProvider().notifyShown((MagazineContent) null);
            }
        }
    }

    // All listeners of this class compare equal to each other
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj.getClass() == this.getClass()) {
            return true;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // A constant hash keeps hashCode consistent with equals, which treats any two instances of
        // the same class as equal.
        return 1;
    }
}
