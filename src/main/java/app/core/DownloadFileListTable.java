/*
 * Defines the download_file_list table, which maps a key of up to 512 characters to an expiry time
 * stored as text, and creates it on fresh installs.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

public class DownloadFileListTable extends DatabaseType {

    private final Logger log = Logs.getLogger(getClass());

    private static final String[] FILE_LIST_COLUMNS = new String[] {
        "_key",
        "_expired_time",
    };

    protected DownloadFileListTable() {
        super(DatabaseType.table.download_file_list);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table if not exists download_file_list (_key varchar(512) primary key,_expired_time varchar(32))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only an upgrade that crosses version 39 adds the table; "if not exists" makes a repeat
        // harmless.
        if ((oldVersion < 39) && (newVersion >= 39)) {
            database.execSQL("create table if not exists download_file_list (_key varchar(512) primary key,_expired_time varchar(32))");
        }
    }
}
