/*
 * Opens the download database and registers its three tables in order: download tasks, download
 * info records, and the download file list.
 */
package app.core;

import android.content.Context;

import java.util.List;

public class DownloadDatabase extends DatabaseHelperBase {
    public DownloadDatabase(Context context, String name, int version) {
        super(context, name, version);
    }

    @Override
    protected void registerTables(List<DatabaseType> tables) {
        tables.add(new DownloadTaskTable());
        tables.add(new DownloadInfoTable());
        tables.add(new DownloadFileListTable());
    }
}
