/*
 * Keeps magazine sources in the magazine_source table keyed by _id, with the source type and
 * preview image stored as JSON text. insertBatch upserts a list inside one transaction by trying
 * insertSource and falling back to updateSource. _subscribe is written from the default flag only
 * on first insert, and after that only updateSubscribe changes it, so later batches leave an
 * existing row's flag alone. queryEnabled and querySubscribed read rows back in descending
 * _sequence order through cursorToSource.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MagazineSourceDatabase extends DatabaseType implements MagazineSourceDao {
    private final Logger log = Logs.getLogger(getClass());

    /**
     * Order must match the positional indices used in cursorToSource.
     */
    private static final String[] COLUMNS = {
        "_id",
        "_name",
        "_type",
        "_preview_image",
        "_enabled",
        "_sequence",
        "_subscribe",
        "_description"
    };

    /**
     * Used by onUpgrade only for databases coming from versions 40 through 43.
     */
    private static final String ADD_DESCRIPTION_SQL = String.format("alter table magazine_source add column %s text", "_description");

    protected MagazineSourceDatabase() {
        super(DatabaseType.table.magazine_source);
    }

    @Override
    public void onCreate(android.database.sqlite.SQLiteDatabase db) {
        final String SQL_MAGAZINE_SOURCE = "create table if not exists magazine_source (_id int ,_name VARCHAR(50) ,_type VARCHAR(1000) ,_preview_image VARCHAR(1000) ,_enabled int ,_sequence int ,_subscribe int ,_description text ,primary key (_id))";
        db.execSQL(SQL_MAGAZINE_SOURCE);
    }

    @Override
    public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int from, int to) {
        // From below 40 the table is created with _description already included, and the second
        // branch is skipped. For example, from 38 only the create runs; from 42 only the alter
        // runs; from 44 nothing runs.
        if (from < 40) {
            final String SQL_MAGAZINE_SOURCE = "create table if not exists magazine_source (_id int ,_name VARCHAR(50) ,_type VARCHAR(1000) ,_preview_image VARCHAR(1000) ,_enabled int ,_sequence int ,_subscribe int ,_description text ,primary key (_id))";
            db.execSQL(SQL_MAGAZINE_SOURCE);
        }
        if (from < 44 && from >= 40) {
            db.execSQL(ADD_DESCRIPTION_SQL);
        }
    }

    /**
     * Returns true only when insert reports a row id of 0 or more. A duplicate _id or any other
     * exception gives false, so insertBatch updates instead. _subscribe is seeded from the default
     * subscribe flag here only.
     */
    private boolean insertSource(MagazineSource source) {
        try {
            ContentValues values = new ContentValues();
            values.put("_id", source.getId());
            values.put("_name", source.getName());
            values.put("_type", JsonUtil.simpleDataToJson(source.getSourceType()));
            values.put("_preview_image", JsonUtil.simpleDataToJson(source.getPreviewImage()));
            values.put("_enabled", source.getEnabled());
            values.put("_sequence", source.getSequence());
            values.put("_subscribe", source.getDefaultSubscribe());
            values.put("_description", source.getDescription());
            long result = insert(values);
            return result >= 0;
        } catch (Exception e) {
            log.info("insert error do update");
        }
        return false;
    }

    /**
     * Updates every column except _id and _subscribe and returns the number of matching rows.
     */
    private int updateSource(MagazineSource source) {
        ContentValues values = new ContentValues();
        values.put("_name", source.getName());
        values.put("_type", JsonUtil.simpleDataToJson(source.getSourceType()));
        values.put("_preview_image", JsonUtil.simpleDataToJson(source.getPreviewImage()));
        values.put("_enabled", source.getEnabled());
        values.put("_sequence", source.getSequence());
        values.put("_description", source.getDescription());
        SQLiteDatabase db = getDatabase();
        return update(db, values, "_id=?", new String[] { source.getId() });
    }

    @Override
    public int updateSubscribe(String id, boolean subscribe) {
        ContentValues values = new ContentValues();
        values.put("_subscribe", subscribe ? 1 : 0);
        SQLiteDatabase db = getDatabase();
        return update(db, values, "_id=?", new String[] { id });
    }

    @Override
    public boolean isSubscribed(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = query(getDatabase(), new String[] { "_subscribe" }, "_id=?", new String[] { id }, null);
            if (cursor.moveToNext()) {
                // The projection holds only _subscribe, so the column index lookup always finds
                // it.
                int subscribe = cursor.getInt(cursor.getColumnIndex("_subscribe"));
                if (subscribe == 1) {
                    return true;
                }
            }
        } catch (Exception e) {
            log.error(LogTag.zhangyiming, "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    @Override
    public int updateEnabled(String id, boolean enabled) {
        ContentValues values = new ContentValues();
        values.put("_enabled", enabled ? 1 : 0);
        SQLiteDatabase db = getDatabase();
        return update(db, values, "_id=?", new String[] { id });
    }

    @Override
    public boolean insertBatch(List<MagazineSource> items) {
        boolean result = true;
        try {
            beginTransaction();
            for (MagazineSource item : items) {
                if (insertSource(item)) {
                    log.debug("[insertBatch] [insert one, id : {}]", item.getId());
                } else {
                    updateSource(item);
                    log.debug("[insertBatch] [update one, id : {}]", item.getId());
                }
            }
            setTransactionSuccessful();
        } catch (Exception e) {
            result = false;
            log.error(LogTag.nibaogang, "[insertBatch(.)]", e);
        } finally {
            endTransaction();
        }
        return result;
    }

    /**
     * Reads by position, so the cursor must come from a COLUMNS query. The type and preview image
     * are set only when the parsed JSON has the expected class.
     */
    private MagazineSource cursorToSource(Cursor cursor) {
        MagazineSource source = new MagazineSource();
        source.setId(cursor.getString(0));
        source.setName3(cursor.getString(1));
        Storage type = JsonUtil.jsonToSimpleData(cursor.getString(2));
        if (type instanceof MagazineSourceType) {
            source.setSourceType((MagazineSourceType) type);
        }
        Storage fileInfo = JsonUtil.jsonToSimpleData(cursor.getString(3));
        if (fileInfo instanceof FileInfo) {
            source.setPreviewImage((FileInfo) fileInfo);
        }
        source.setEnabled(cursor.getString(4));
        source.setSequence(cursor.getString(5));
        source.setDefaultSubscribe(cursor.getString(6));
        source.setDescription(cursor.getString(7));
        return source;
    }

    @Override
    public List<MagazineSource> queryEnabled() {
        Cursor cursor = null;
        try {
            cursor = query(getDatabase(), COLUMNS, "_enabled=1", new String[] {}, "_sequence desc");
            List<MagazineSource> result = new ArrayList<MagazineSource>();
            if (cursor.moveToFirst()) {
                do {
                    MagazineSource source = cursorToSource(cursor);
                    result.add(source);
                } while (cursor.moveToNext());
            }
            return result;
        } catch (Exception e) {
            log.error(LogTag.nibaogang, "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public List<MagazineSource> querySubscribed() {
        Cursor cursor = null;
        try {
            cursor = query(getDatabase(), COLUMNS, "_enabled=1 and _subscribe=1", new String[] {}, "_sequence desc");
            List<MagazineSource> result = new ArrayList<MagazineSource>();
            if (cursor.moveToFirst()) {
                do {
                    MagazineSource source = cursorToSource(cursor);
                    result.add(source);
                } while (cursor.moveToNext());
            }
            return result;
        } catch (Exception e) {
            log.error(LogTag.nibaogang, "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
