/*
 * Shared tally for one batch of downloads: downloadSize is the number of tasks the batch expects,
 * and the four counters record how each task ended. The listeners of every task in a batch share
 * one instance and record into it. They treat the batch as settled once getTotalCount equals
 * downloadSize, then reset the counters and may shrink downloadSize.
 */
package app.core;

public class MagazineDownloadInfo {

    private Logger log;
    private int finishCount;
    private int pauseCount;
    private int exceptionCount;
    private int failCount;
    private int downloadSize;

    public MagazineDownloadInfo() {
        log = Logs.getLogger(getClass());
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(int downloadSize) {
        log.debug("[magazine_down_content] [download] [==========>setDownloadSize downloadSize:{} this.downloadSize:{}]",
                downloadSize,
                this.downloadSize);
        this.downloadSize = downloadSize;
    }

    /**
     * Separate from reset, which leaves downloadSize untouched; both calls are needed to return
     * the tally to a fresh state.
     */
    public void clearDownloadSize() {
        log.debug("[magazine_down_content] [download] [==========>clearDownloadSize]");
        this.downloadSize = 0;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public int getPauseCount() {
        return pauseCount;
    }

    public int getExceptionCount() {
        return exceptionCount;
    }

    public int getFailCount() {
        return failCount;
    }

    /**
     * Each record method logs the count before and after the increment; the id is used only in
     * those logs.
     */
    public void recordFinish(String id) {
        log.debug("[magazine_down_content] [download] [id:{}==========>finish:{}]", id, finishCount);
        finishCount++;
        log.debug("[magazine_down_content] [download] [id:{}<==========finished:{}]", id, finishCount);
    }

    public void recordPause(String id) {
        log.debug("[magazine_down_content] [download] [id:{}==========>pause:{}]", id, pauseCount);
        pauseCount++;
        log.debug("[magazine_down_content] [download] [id:{}<==========pauseEd:{}]", id, pauseCount);
    }

    public void recordException(String id) {
        log.debug("[magazine_down_content] [download] [id:{}==========>exception:{}]", id, exceptionCount);
        exceptionCount++;
        log.debug("[magazine_down_content] [download] [id:{}<==========exceptionEd:{}]", id, exceptionCount);
    }

    public void recordFail(String id) {
        log.debug("[magazine_down_content] [download] [id:{}==========>fail:{}]", id, failCount);
        failCount++;
        log.debug("[magazine_down_content] [download] [id:{}<==========failEd:{}]", id, failCount);
    }

    /**
     * Example: 3 finished, 1 paused, 0 exceptions and 1 failed gives 5, which settles a batch
     * whose downloadSize is 5.
     */
    public int getTotalCount() {
        return finishCount + pauseCount + exceptionCount + failCount;
    }

    /**
     * Clears only the four counters; downloadSize keeps its value so a shrunk batch can keep
     * counting against it.
     */
    public void reset() {
        log.debug("[magazine_down_content] [download] [==========>reset]");
        finishCount = 0;
        pauseCount = 0;
        exceptionCount = 0;
        failCount = 0;
    }

    @Override
    public String toString() {
        return "MagazineDownloadInfo{" +
                "finishCount=" + finishCount +
                ", pauseCount=" + pauseCount +
                ", exceptionCount=" + exceptionCount +
                ", failCount=" + failCount +
                ", downloadSize=" + downloadSize +
                '}';
    }
}
