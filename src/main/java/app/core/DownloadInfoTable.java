package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores each DownloadData as JSON under its key, one row per key.
 */
public class DownloadInfoTable extends BaseDatabase implements DownloadInfoDao {

    private final Logger log = LoggerFactory.getLogger(getClass());

    private static final String[] INFO_COLUMNS = new String[] {
        "_key",
        "_json"
    };

    public DownloadInfoTable() {
        super(DatabaseTable.TableType.download_info);
    }

    @Override
    public void createTable(SQLiteDatabase database) {
        database.execSQL("create table if not exists download_info (_key varchar(512) primary key,_json varchar(10240))");
    }

    @Override
    public void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion < 37) {
            database.execSQL("create table if not exists download_info (_key varchar(512) primary key,_json varchar(10240))");
        }
    }

    public void insert(DownloadData downloadData) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_key", downloadData.getKey());
        contentValues.put("_json", AppContext.getDataManager().getDataHelper().toJson(downloadData));
        insert(getContentUri(), contentValues);
    }

    @Override
    public int deleteByKey(String key) {
        // Returns the number of rows deleted; 0 means the key was not stored.
        return delete(getContentUri(), "_key = ?", new String[]{key});
    }

    @Override
    public List<DownloadData> queryAll() {
        // Returns null rather than an empty list when there are no rows or the query fails.
        List<DownloadData> list = null;
        Cursor cursor = null;
        try {
            cursor = query(getContentUri(), INFO_COLUMNS, null, null, null);
            // Registers the cursor for change notifications on the content URI.
            cursor.setNotificationUri(getContentResolver(), getContentUri());
            if (cursor.moveToFirst()) {
                list = new ArrayList<>(cursor.getCount());
                while (true) {
                    DownloadData downloadData = readRow(cursor);
                    // Rows that cannot be turned into DownloadData are skipped rather than failing
                    // the whole query.
                    if (downloadData != null) {
                        list.add(downloadData);
                    }
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            log.error(LogTag.nibaogang, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private int update(DownloadData downloadData) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_key", downloadData.getKey());
        contentValues.put("_json", AppContext.getDataManager().getDataHelper().toJson(downloadData));
        return update(getContentUri(), contentValues, "_key = ?", new String[]{downloadData.getKey()});
    }

    private int updateOrInsertInternal(DownloadData downloadData) {
        // Tries an update first and inserts only when no row matched the key. Returns 1 for an
        // insert and 2 for an update.
        if (update(downloadData) == 0) {
            insert(downloadData);
            return 1;
        }
        return 2;
    }

    @Override
    public int updateOrInsert(DownloadData downloadData) {
        int ret = updateOrInsertInternal(downloadData);
        log.info("updateOrInsert DownloadInfoDatabase ret:"+ret);
        return ret;
   }

    /**
     * Expects _key at column 0 and _json at column 1, the order of INFO_COLUMNS.
     */
    public DownloadData readRow(Cursor cursor) {
        String key = cursor.getString(0);
        String json = cursor.getString(1);
        // Returns null only when both key and JSON are empty.
        if (TextUtils.isEmpty(key) && TextUtils.isEmpty(json)) {
            return null;
        }
        DataFormat helper = AppContext.getDataManager().getDataHelper();
        log.info("json:"+json);
        ContentData simpleData = helper.fromJson(json);
        DownloadData downloadData = null;
        if (simpleData instanceof DownloadData) {
            downloadData = (DownloadData) simpleData;
            // Assumes the decoded data always has file data; a null there throws out of readRow.
            log.info("fileData:"+downloadData.getFileData() + " "+downloadData.getFileData().getPath());
        } else {
            log.error(LogTag.zhangbo, "simpleData is not DownloadData,key:{},simpleData:{},json:{}", key, simpleData, json);
        }
        return downloadData;
    }

}
