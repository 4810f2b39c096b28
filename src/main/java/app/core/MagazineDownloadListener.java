/*
 * Reacts to the end of one magazine download task and, through a MagazineDownloadInfo shared with
 * the other tasks of the same batch, decides when the batch has settled. Each terminal callback
 * records its outcome and compares the total against downloadSize. When the batch settles with at
 * least one finish, it deletes old magazine contents through MagazineDao, shrinks downloadSize to
 * the tasks that did not finish and resets the counters. Finish, fail and cancel also clear the
 * downloading flag in the DAO, fail and cancel remove partial files, and an accepted finish stops
 * the red point timer.
 */
package app.core;

import com.selrorix.magazine.common.core.data.MagazineDao;

public class MagazineDownloadListener extends DownloadListener2 {

    private Logger log;
    private FileInfo fileData;
    private String magazineId;
    private String magazineType;
    private MagazineDao magazineDao;
    private MagazineDownloadInfo downloadInfo;

    /**
     * Every argument is stored as given; fileData must be non-null because onFail and onCancel
     * read its path.
     */
    public MagazineDownloadListener(String magazineId,
                                    MagazineDao magazineDao,
                                    FileInfo fileData,
                                    String magazineType,
                                    MagazineDownloadInfo downloadInfo) {
        log = Logs.getLogger(getClass());
        this.magazineId = magazineId;
        this.magazineDao = magazineDao;
        this.fileData = fileData;
        this.magazineType = magazineType;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public boolean onFinish(DownloadTask task) {
        log.info("[magazine_down_content] [download] [autoUpdate] [onFinish===================>] [id:{}]", magazineId);
        // The downloading flag is cleared before validation, so it stays cleared even when the
        // file is rejected below.
        magazineDao.updateDownloadingState(magazineId, false);

        boolean isUpdateExist = false;
        // Only a file that checkDownloadedMagazineCorrect accepts reaches updateExists; otherwise
        // isUpdateExist stays false.
        boolean isExist = magazineDao.checkDownloadedMagazineCorrect(fileData, magazineId, magazineType);
        if (isExist) {
            log.debug("[magazine_down_content] [download] [autoUpdate] [onFinish] [update exist] [id:{}]", magazineId);
            isUpdateExist = magazineDao.updateExists(magazineId);
        }
        log.debug("[magazine_down_content] [download] [autoUpdate] [onFinish] [id:{}] [isUpdateExist:{}]", magazineId
                , isUpdateExist);
        // A finished but invalid file is counted as a failed task, so the batch still settles.
        if (!isUpdateExist) {
            // Returning here leaves the finish counter untouched, so the task is counted once, as
            // a fail, and the red point timer is not stopped.
            onFail(task, null);
            return false;
        }

        downloadInfo.recordFinish(magazineId);
        int totalCount = downloadInfo.getTotalCount();
        int finishCount = downloadInfo.getFinishCount();
        int downloadSize = downloadInfo.getDownloadSize();
        log.debug("[magazine_down_content] [download] [autoUpdate] [onFinish] " +
                        "[=========>check finish allCount:{} other:{} downloadSize:{}]", totalCount,
                downloadInfo, downloadSize);
        // Example: downloadSize 5, with 3 finishes, 1 pause and 1 fail reaching 5 here, deletes
        // old contents, sets downloadSize to 2 and zeroes the counters. If all 5 finished,
        // downloadSize goes to 0 instead.
        if (totalCount == downloadSize) {
            // finishCount is at least one here because this task was just recorded, so old
            // contents are always pruned when a batch settles through a finish.
            deleteOldContents(magazineId, magazineDao);

            if (finishCount == downloadSize) {
                log.info("[magazine_down_content] [download] [autoUpdate] [onFinish] =========>all finish");
                downloadInfo.reset();
                downloadInfo.clearDownloadSize();
            } else {
                int unfinishedDownloadSize = downloadSize - finishCount;
                log.debug("[magazine_down_content] [download] [autoUpdate] " +
                        "[onFinish] [id:{}] [unfinishedDownloadSize:{}]", magazineId, unfinishedDownloadSize);
                // The tasks that did not finish keep being counted as a smaller batch against the
                // zeroed counters.
                downloadInfo.setDownloadSize(unfinishedDownloadSize);
                downloadInfo.reset();
            }
        }

        // stop red point record timing
        MagazineRedPointManager.getInstance().stopRecordTime();
        // Reached only for an accepted file, so the red point timer above is stopped once per
        // accepted finish, whether or not the batch settled.
        return super.onFinish(task);
    }

    @Override
    public boolean onException(DownloadTask task, DownloadException e) {
        log.info("[magazine_down_content] " +
                "[download] [autoUpdate] [onException===================>] [id:{}] [e:{}]", magazineId, e);
        downloadInfo.recordException(magazineId);
        int totalCount = downloadInfo.getTotalCount();
        int exceptionCount = downloadInfo.getExceptionCount();
        int downloadSize = downloadInfo.getDownloadSize();
        int finishCount = downloadInfo.getFinishCount();
        log.debug("[magazine_down_content] [download] [autoUpdate] [onException] " +
                        "[=========>check finish allCount:{} other:{} downloadSize:{}", totalCount,
                downloadInfo, downloadSize);
        // If every outcome was an exception, only the counters reset and downloadSize stays as it
        // was. With mixed outcomes and no finish, neither branch runs and the tally is left as it
        // stands.
        if (totalCount == downloadSize) {
            if (totalCount == exceptionCount) {
                log.info("[magazine_down_content] [download] [autoUpdate] [onException<==============all exception]");
                downloadInfo.reset();
            } else if (finishCount != 0){
                // Old contents are deleted only when some task of the settled batch finished,
                // matching the rule in onFinish.
                deleteOldContents(magazineId, magazineDao);
                int unfinishedDownloadSize = downloadSize - finishCount;
                log.debug("[magazine_down_content] [download] " +
                        "[autoUpdate] [onException] [id:{}] [unfinishedDownloadSize:{}]", magazineId, unfinishedDownloadSize);
                downloadInfo.setDownloadSize(unfinishedDownloadSize);
                downloadInfo.reset();
            }
        }
        return super.onException(task, e);
    }

    @Override
    public boolean onFail(DownloadTask task, DownloadException e) {
        log.warn("[magazine_down_content] [download] [autoUpdate] [onFail===================>] [id:{}] [e:{}]", magazineId, e);
        magazineDao.updateDownloadingState(magazineId, false);
        // Partial files are removed under the default storage root: the temporary-suffix file
        // first, and the full file only if that first delete reports success.
        String path = fileData.getPath();
        String fullPath = StoragePaths.resolveDefaultPath(path);
        boolean delete = FileUtils.deleteFile(fullPath + ".vlifetemp");
        if (delete) {
            delete = FileUtils.deleteFile(fullPath);
        }
        log.debug("[magazine_down_content] [download] [autoUpdate] [onFail] [path:{}] [fullPath:{}] [delete result:{}]", path, fullPath, delete);

        downloadInfo.recordFail(magazineId);
        int totalCount = downloadInfo.getTotalCount();
        int failCount = downloadInfo.getFailCount();
        int downloadSize = downloadInfo.getDownloadSize();
        int finishCount = downloadInfo.getFinishCount();
        log.warn("[magazine_down_content] [download] [autoUpdate] [onFail] " +
                        "[=========>check finish allCount:{} other:{} downloadSize:{}]", totalCount,
                downloadInfo, downloadSize);
        if (totalCount == downloadSize) {
            if (totalCount == failCount) {
                log.warn("[magazine_down_content] [download] [autoUpdate] [onFail<==============all fail]");
                downloadInfo.reset();
            } else if(finishCount != 0){
                deleteOldContents(magazineId, magazineDao);
                int unfinishedDownloadSize = downloadSize - finishCount;
                log.debug("[magazine_down_content] [download] " +
                        "[autoUpdate] [onFail] [id:{}] [unfinishedDownloadSize:{}]", magazineId, unfinishedDownloadSize);
                downloadInfo.setDownloadSize(unfinishedDownloadSize);
                downloadInfo.reset();
            }
        }
        // Returns true directly instead of the superclass result; onFinish ignores this value when
        // it routes a rejected file here and returns false itself.
        return true;
    }

    @Override
    public boolean onPause(DownloadTask task) {
        log.info("[magazine_down_content] " +
                "[download] [autoUpdate] [onPause===================>]");
        // Pauses count toward settling, so a batch made only of paused tasks settles and only its
        // counters reset.
        downloadInfo.recordPause(magazineId);
        int totalCount = downloadInfo.getTotalCount();
        int pauseCount = downloadInfo.getPauseCount();
        int downloadSize = downloadInfo.getDownloadSize();
        int finishCount = downloadInfo.getFinishCount();
        log.debug("[magazine_down_content] [download] [autoUpdate] [onPause] " +
                        "[=========>check finish allCount:{} other:{} downloadSize:{}]", totalCount,
                downloadInfo, downloadSize);

        if (totalCount == downloadSize) {
            if (pauseCount == totalCount) {
                log.info("[magazine_down_content] [download] [autoUpdate] [onPause<==============all pause]");
                downloadInfo.reset();
            } else if (finishCount != 0){
                deleteOldContents(magazineId, magazineDao);
                int unfinishedDownloadSize = downloadSize - finishCount;
                log.debug("[magazine_down_content] [download] [autoUpdate] [onPause] [id:{}] [unfinishedDownloadSize:{}]", magazineId, unfinishedDownloadSize);
                downloadInfo.setDownloadSize(unfinishedDownloadSize);
                downloadInfo.reset();
            }
        }
        return super.onPause(task);
    }

    @Override
    public boolean onCancel(DownloadTask task) {
        // Cancel clears the downloading flag and removes partial files the same way onFail does.
        magazineDao.updateDownloadingState(magazineId, false);
        log.info("[magazine_down_content] [new_download] [download] [autoUpdate] [onCancel===================>]");
        String path = fileData.getPath();
        String fullPath = StoragePaths.resolveDefaultPath(path);
        if (FileUtils.deleteFile(fullPath + ".vlifetemp")) {
            FileUtils.deleteFile(fullPath);
        }
        // A cancelled task records no outcome; instead downloadSize drops by one so the remaining
        // tasks can still settle. Example: size 4 with one cancel becomes 3, and three later
        // outcomes settle the batch.
        int newDownloadSize = downloadInfo.getDownloadSize() - 1;
        downloadInfo.setDownloadSize(newDownloadSize);
        log.info("[magazine_down_content] [new_download] [download] " +
                        "[autoUpdate] [onCancel] [id:{} downloadSize:{}]", magazineId,
                newDownloadSize);
        return super.onCancel(task);
    }

    /**
     * In the lock process, passing null to notifyShown makes the shared provider query the first
     * existing content afresh, rather than the one after a previous id.
     */
    private void deleteOldContents(String magazineId, MagazineDao magazineDao) {
        log.debug("[magazine_down_content] [download] [id:{}] [delete start==========>]", magazineId);
        boolean result = magazineDao.deleteOldMagazineContents(false);
        log.debug("[magazine_down_content] [download] [<==============delete result:{}]", result);

        if (AppContext.getAppInfo().isLockProcess()) {
            // shown magazine content provider
            ShownProviderHolder.getInstance()
                    .getProvider()
                    .notifyShown((MagazineContent) null);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances of this exact class are equal regardless of id or batch, and hashCode
        // returns a constant so equal objects share a hash, as the contract requires.
        if (o != null && o.getClass() == this.getClass()) {
            return true;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return 1;
    }

    @Override
    public String toString() {
        // Reports size 0 when downloadInfo is null.
        int size = 0;
        if (downloadInfo != null) {
            size = downloadInfo.getDownloadSize();
        }
        return "[id=]" + magazineId + " [all=]" + size + " " + super.toString();
    }
}
