/*
 * Persists DownloadInfo objects through the app's JSON codec and reads them back, implementing the
 * DownloadInfoDao operations on top of the content-URI helpers inherited from DatabaseType. Writes
 * go through updateOrInsert, which tries an update by key first and inserts only when no row
 * matched. Reads go through queryAll, which decodes each row with readRow.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores each DownloadInfo as JSON under its key, one row per key.
 */
public class DownloadInfoTable extends DatabaseType implements DownloadInfoDao {

    private final Logger log = Logs.getLogger(getClass());

    private static final String[] INFO_COLUMNS = new String[] {
        "_key",
        "_json"
    };

    public DownloadInfoTable() {
        super(DatabaseType.table.download_info);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table if not exists download_info (_key varchar(512) primary key,_json varchar(10240))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any database older than version 37 gets the table; the "if not exists" guard makes
        // running it against an existing table a no-op.
        if (oldVersion < 37) {
            database.execSQL("create table if not exists download_info (_key varchar(512) primary key,_json varchar(10240))");
        }
    }

    /**
     * Stores the key in its own column and the whole object, serialized by the app's JSON helper,
     * in _json.
     */
    public void insert(DownloadInfo downloadData) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_key", downloadData.getKey());
        contentValues.put("_json", AppContext.getDataManager().getJsonDataHelper().serialize(downloadData));
        insert(getContentUri(), contentValues);
    }

    @Override
    public int deleteByKey(String key) {
        return delete(getContentUri(), "_key = ?", new String[]{key});
    }

    @Override
    public List<DownloadInfo> queryAll() {
        // Stays null when the table is empty or the query throws, so callers get null rather than
        // an empty list in those cases.
        List<DownloadInfo> list = null;
        Cursor cursor = null;
        try {
            cursor = query(getContentUri(), INFO_COLUMNS, null, null, null);
            cursor.setNotificationUri(getContentResolver(), getContentUri());
            if (cursor.moveToFirst()) {
                list = new ArrayList<>(cursor.getCount());
                while (true) {
                    DownloadInfo downloadData = readRow(cursor);
                    // Rows that cannot be turned into DownloadInfo are skipped rather than failing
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

    private int update(DownloadInfo downloadData) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_key", downloadData.getKey());
        contentValues.put("_json", AppContext.getDataManager().getJsonDataHelper().serialize(downloadData));
        return update(getContentUri(), contentValues, "_key = ?", new String[]{downloadData.getKey()});
    }

    private int updateOrInsertInternal(DownloadInfo downloadData) {
        // An update count of 0 means no row has this key yet, so the object is inserted and 1 is
        // returned; 2 means an existing row was overwritten.
        if (update(downloadData) == 0) {
            insert(downloadData);
            return 1;
        }
        return 2;
    }

    @Override
    public int updateOrInsert(DownloadInfo downloadData) {
        int ret = updateOrInsertInternal(downloadData);
        log.info("updateOrInsert DownloadInfoDatabase ret:"+ret);
        return ret;
   }

    /**
     * Expects the cursor in INFO_COLUMNS order, with the key at index 0 and the JSON at 1; returns
     * null for a row whose key and JSON are both empty, or whose JSON decodes to something other
     * than a DownloadInfo.
     */
    public DownloadInfo readRow(Cursor cursor) {
        String key = cursor.getString(0);
        String json = cursor.getString(1);
        // A row with only one of the two values empty still goes on to decoding.
        if (TextUtils.isEmpty(key) && TextUtils.isEmpty(json)) {
            return null;
        }
        Codec helper = AppContext.getDataManager().getJsonDataHelper();
        log.info("json:"+json);
        Storage simpleData = helper.deserialize(json);
        DownloadInfo downloadData = null;
        if (simpleData instanceof DownloadInfo) {
            downloadData = (DownloadInfo) simpleData;
            log.info("fileData:"+downloadData.getFileData() + " "+downloadData.getFileData().getPath());
        } else {
            log.error(LogTag.zhangbo, "simpleData is not DownloadInfo,key:{},simpleData:{},json:{}", key, simpleData, json);
        }
        return downloadData;
    }

}
