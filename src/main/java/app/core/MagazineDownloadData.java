/*
 * Holds one pending magazine download: the file to fetch, the magazine id and type, an id that
 * ManualUpdateManager passes to the analytics listener, an end time, and status fields. Getters
 * are package-private and setters public, so other packages fill it and this package reads it.
 * path and downloading have no getter here and appear only in toString.
 */
package app.core;

import android.support.annotation.NonNull;

public class MagazineDownloadData {

    private FileInfo fileData;
    private String magazineId;
    private String magazineType;
    private String downloadId;
    private long downloadEndTime;
    private boolean downloading;
    private String path;
    private int downloadState;

    String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    @NonNull
    FileInfo getFileData() {
        return fileData;
    }

    public void setFileData(@NonNull FileInfo fileData) {
        this.fileData = fileData;
    }

    @NonNull
    String getMagazineId() {
        return magazineId;
    }

    public void setMagazineId(@NonNull String magazineId) {
        this.magazineId = magazineId;
    }

    @NonNull
    String getMagazineType() {
        return magazineType;
    }

    public void setMagazineType(@NonNull String magazineType) {
        this.magazineType = magazineType;
    }

    /**
     * Handed to the download request builder's setEndTime; zero until set.
     */
    long getDownloadEndTime() {
        return downloadEndTime;
    }

    public void setDownloadEndTime(long downloadEndTime) {
        this.downloadEndTime = downloadEndTime;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    @Override
    public String toString() {
        return "MagazineDownloadData{" +
                "fileData=" + fileData +
                ", magazineId='" + magazineId + '\'' +
                ", magazineType='" + magazineType + '\'' +
                ", downloadId='" + downloadId + '\'' +
                ", downloadEndTime=" + downloadEndTime +
                ", isDownloading=" + downloading +
                ", path='" + path + '\'' +
                ", downloadState=" + downloadState +
                '}';
    }
}
