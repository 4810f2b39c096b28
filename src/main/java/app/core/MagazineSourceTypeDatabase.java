/*
 * Keeps magazine source types in the magazine_source_type table keyed by _id, with a name, a
 * sequence and an enabled flag. insertBatch upserts a list in one transaction by trying insertType
 * and calling updateType when the insert fails. queryEnabled returns enabled types ordered by
 * descending _sequence.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MagazineSourceTypeDatabase extends DatabaseType implements MagazineSourceTypeDao {
    private final Logger log = Logs.getLogger(getClass());

    private static final String[] COLUMNS = {
        "_id",
        "_name",
        "_sequence",
        "_enabled"
    };

    protected MagazineSourceTypeDatabase() {
        // Binds this DAO to the magazine_source_type table entry of DatabaseType.
        super(DatabaseType.table.magazine_source_type);
    }

    @Override
    public void onCreate(android.database.sqlite.SQLiteDatabase db) {
        final String SQL_MAGAZINE_SOURCE_TYPE = "create table if not exists magazine_source_type (_id int ,_name VARCHAR(50) ,_sequence int ,_enabled int ,primary key (_id))";
        db.execSQL(SQL_MAGAZINE_SOURCE_TYPE);
    }

    @Override
    public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int from, int to) {
        // Only upgrades from below 40 create the table; "if not exists" makes a repeat run
        // harmless.
        if (from < 40) {
            final String SQL_MAGAZINE_SOURCE_TYPE = "create table if not exists magazine_source_type (_id int ,_name VARCHAR(50) ,_sequence int ,_enabled int ,primary key (_id))";
            db.execSQL(SQL_MAGAZINE_SOURCE_TYPE);
        }
    }

    /**
     * Returns true only when insert reports a row id of 0 or more. A duplicate _id or any
     * exception returns false, which makes insertBatch update the row instead.
     */
    private boolean insertType(MagazineSourceType type) {
        try {
            ContentValues values = new ContentValues();
            values.put("_id", type.getId());
            values.put("_name", type.getName());
            values.put("_sequence", type.getSequence());
            values.put("_enabled", type.getEnabled());
            long result = insert(values);
            return result >= 0;
        } catch (Exception e) {
            log.info("insert error do update");
        }
        return false;
    }

    /**
     * Overwrites name, sequence and enabled for the row with a matching _id and returns the
     * matched count, 0 for an unknown id.
     */
    private int updateType(MagazineSourceType type) {
        ContentValues values = new ContentValues();
        values.put("_name", type.getName());
        values.put("_sequence", type.getSequence());
        values.put("_enabled", type.getEnabled());
        SQLiteDatabase db = getDatabase();
        return update(db, values, "_id=?", new String[] { type.getId() });
    }

    @Override
    public boolean insertBatch(List<MagazineSourceType> items) {
        boolean result = true;
        try {
            beginTransaction();
            for (MagazineSourceType item : items) {
                if (insertType(item)) {
                    log.debug("[insertBatch] [insert one, id : {}]", item.getId());
                } else {
                    updateType(item);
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
     * Maps columns by position in COLUMNS order: id, name, sequence, enabled.
     */
    private MagazineSourceType cursorToType(Cursor cursor) {
        MagazineSourceType type = new MagazineSourceType();
        type.setId(cursor.getString(0));
        type.setName4(cursor.getString(1));
        type.setSequence(cursor.getString(2));
        type.setEnabled(cursor.getString(3));
        return type;
    }

    @Override
    public List<MagazineSourceType> queryEnabled() {
        Cursor cursor = null;
        try {
            cursor = query(getDatabase(), COLUMNS, "_enabled=1", new String[] {}, "_sequence desc");
            List<MagazineSourceType> result = new ArrayList<MagazineSourceType>();
            if (cursor.moveToFirst()) {
                do {
                    MagazineSourceType type = cursorToType(cursor);
                    result.add(type);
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
