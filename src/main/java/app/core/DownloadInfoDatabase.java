/*
 * Lookup over the stored DownloadInfo tasks, either by task or by key string.
 */
package app.core;

import java.util.List;

public interface DownloadInfoDatabase {

    List<DownloadInfo> getTasks();

    int indexOfTask(DownloadInfo data);

    int indexOfKey(String key);
}
