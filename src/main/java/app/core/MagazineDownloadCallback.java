package app.core;

/**
 * 手动下载回调接口
 */
public interface MagazineDownloadCallback extends MagazineCallback {
}
