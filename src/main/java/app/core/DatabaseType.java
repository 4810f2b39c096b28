/*
 * Gives each table object both raw and Uri-based access to its SQL table. Raw insert, update,
 * query and delete run either on the helper's writable database or on a database passed in. The
 * Uri variants use the writable database, then notify the ContentResolver on the given Uri when
 * rows changed. The transaction methods forward to the writable database.
 */
package app.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Base of every table object a DatabaseHelperBase registers. Its key names the SQL table; the
 * helper hands it the open database.
 */
public abstract class DatabaseType {

    /**
     * Keys of the tables, each equal to its SQL table name.
     */
    public enum table {
        magazine_content,
        magazine_source,
        magazine_source_type,
        magazine_source_content,
        magazine_label,
        downloadtask,
        download_info,
        download_file_list,
    }

    private final table key;
    private DatabaseHelperBase helper;

    protected DatabaseType(table key) {
        this.key = key;
    }

    public table getKey() {
        return key;
    }

    public String getTableName() {
        return key.name();
    }

    /**
     * Package-private and set by the DatabaseHelperBase constructor; until then every method that
     * touches the database or context throws a NullPointerException.
     */
    void setHelper(DatabaseHelperBase helper) {
        this.helper = helper;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public SQLiteDatabase getDatabase() {
        // getWritableDatabase opens or creates the file on its first call, which triggers the
        // helper's onCreate or onUpgrade, and returns the open connection afterwards.
        return helper.getWritableDatabase();
    }

    public long insert(ContentValues values) {
        return getDatabase().insert(getTableName(), null, values);
    }

    /**
     * These overloads take the table name as an argument instead of using this object's key, so
     * they can reach any table in the same file.
     */
    public int update(String table, ContentValues values, String where, String[] whereArgs) {
        return getDatabase().update(table, values, where, whereArgs);
    }

    /**
     * These overloads use this table's name with the caller's connection, so they can run on the
     * database passed into onCreate or onUpgrade.
     */
    public int update(SQLiteDatabase db, ContentValues values, String where, String[] whereArgs) {
        return db.update(getTableName(), values, where, whereArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return getDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    public Cursor query(SQLiteDatabase db, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return db.query(getTableName(), columns, selection, selectionArgs, null, null, orderBy);
    }

    public int delete(String table, String where, String[] whereArgs) {
        return getDatabase().delete(table, where, whereArgs);
    }

    public int delete(SQLiteDatabase db, String where, String[] whereArgs) {
        return db.delete(getTableName(), where, whereArgs);
    }

    public void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getDatabase().endTransaction();
    }

    /**
     * The table's URI; changes made through the Uri methods are notified on it.
     */
    public Uri getContentUri() {
        return Uri.parse("content://" + helper.getContext().getPackageName() + "." + helper.getDatabaseName() + "/" + getTableName());
    }

    public ContentResolver getContentResolver() {
        return helper.getContext().getContentResolver();
    }

    public Uri insert(Uri uri, ContentValues values) {
        long id = insert(values);
        // SQLiteDatabase.insert returns -1 on failure, so no notification is sent and null comes
        // back; otherwise the new row id is appended, as in .../magazine_content/42.
        if (id == -1) {
            return null;
        }
        getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        int count = update(getDatabase(), values, where, whereArgs);
        // Observers are notified only when at least one row changed.
        if (count > 0) {
            getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    public Cursor query(Uri uri, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return query(getDatabase(), columns, selection, selectionArgs, orderBy);
    }

    public int delete(Uri uri, String where, String[] whereArgs) {
        int count = delete(getDatabase(), where, whereArgs);
        if (count > 0) {
            getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
