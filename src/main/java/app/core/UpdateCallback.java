package app.core;

/**
 * 手动更新回调接口
 */
public interface UpdateCallback extends MagazineCallback {

    /**
     * start download event
     *
     * @param downloadSize      download size pic
     * @param unfinishedDataLen need download size
     */
    void onDownloadReady(long unfinishedDataLen, int downloadSize);
}
