/*
 * Three storage operations: delete by key, list every record, and update or insert a single
 * record.
 */
package app.core;

import java.util.List;

/**
 * The download_info table: one DownloadInfo stored as JSON per key.
 */
public interface DownloadInfoDao {

    int deleteByKey(String key);

    List<DownloadInfo> queryAll();

    int updateOrInsert(DownloadInfo downloadInfo);
}
