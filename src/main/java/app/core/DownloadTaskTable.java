/*
 * Manages the downloadtask table schema. onCreate rebuilds the table from scratch with its full
 * column set, and onUpgrade brings older schemas forward, either by rebuilding or by adding the
 * columns each later version introduced.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

public class DownloadTaskTable extends DatabaseType {

    /**
     * Full column list of the table; the trailing comments give each name's index in the array for
     * the first 31 entries.
     */
    private static final String[] TASK_COLUMNS = new String[] {
        "_id",//0
        "_sequence",//1
        "_hash",//2
        "_name",//3
        "_download",//4
        "_file_path",//5
        "_file_url",//6
        "_file_length",//7
        "_file_hash",//8
        "_zip_path",//9
        "_zip_url",//10
        "_zip_length",//11
        "_zip_hash",//12
        "_total_length",//13
        "_short_hash",//14
        "_type",//15
        "_search",//16
        "_author",//17
        "_description",//18
        "_money",//19
        "_time",//20
        "_save_hash",//21
        "_diy_id",//22
        "_preview_count",//23
        "_percent",//24
        "_complete_time", //25
        "_is_complete",//26
        "_retry_time", //27
        "_retry_name", //28
        "_like",//29
        "_status",//30
        "_download_type",
        "_download_param",
        "_version",
        "_horizontal_file_path",
        "_horizontal_file_url",
        "_horizontal_file_length",
        "_horizontal_file_hash"
    };

    private static final String[] TASK_MINIMAL_COLUMNS = new String[] {
        "_id",
        "_is_complete"
    };

    private final Logger log = Logs.getLogger(getClass());

    public DownloadTaskTable() {
        super(DatabaseType.table.downloadtask);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Because the table is dropped first, onCreate always leaves an empty table and discards
        // any existing tasks, even though the create statement says "if not exists".
        database.execSQL("drop table if exists downloadtask");
        // The created table also has an _enable column that TASK_COLUMNS does not list.
        database.execSQL("create table if not exists downloadtask (_id int primary key,_sequence int,_time long,_hash varchar(32),_name varchar(600),_download int,_file_path varchar(64),_file_url varchar(128),_file_length int,_file_hash varchar(32),_zip_path varchar(64),_zip_url varchar(128),_zip_length int,_zip_hash varchar(32),_total_length int,_enable int,_short_hash varchar(64),_type varchar(32),_search varchar(64),_download_type varchar(64),_download_param varchar(64),_save_hash varchar(64),_diy_id varchar(64),_author varchar(100),_horizontal_file_path varchar(64),_horizontal_file_url varchar(128),_horizontal_file_length int,_horizontal_file_hash varchar(32),_description varchar(600),_money int,_preview_count int,_complete_time long,_percent int,_is_complete int,_retry_time long,_retry_name varchar(512),_like int,_status int,_version int)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        this.log.debug("[onUpgrade(...)] [old:{}] [new:{}]", Integer.valueOf(oldVersion), Integer.valueOf(newVersion));
        if (oldVersion <= 19) {
            // Schemas at version 19 or older are rebuilt rather than altered, so their stored
            // tasks are lost; returning here skips the alter steps, whose columns the new table
            // already has.
            onCreate(database);
            return;
        }
        // From here each step adds only the columns missing below its version threshold, and the
        // steps run cumulatively in order: for example, oldVersion 24 runs the steps for 25, 29
        // and 37 but not those for 21, 22 or 23.
        if (oldVersion < 21) {
            // Each step has its own try, so a failing alter, such as one adding a column that
            // already exists, is logged and the remaining steps still run.
            try {
                database.execSQL("alter table downloadtask add _is_complete int");
            } catch (Exception e) {
                this.log.error(LogTag.nibaogang, e);
            }
        }
        if (oldVersion < 22) {
            try {
                database.execSQL("alter table downloadtask add _like int");
            } catch (Exception e) {
                this.log.error(LogTag.nibaogang, e);
            }
        }
        if (oldVersion < 23) {
            try {
                database.execSQL("alter table downloadtask add _status int");
            } catch (Exception e) {
                this.log.error(LogTag.nibaogang, e);
            }
        }
        if (oldVersion < 25) {
            try {
                database.execSQL("alter table downloadtask add _version int");
            } catch (Exception e) {
                this.log.error(LogTag.nibaogang, e);
            }
        }
        if (oldVersion < 29) {
            // These four alters share one try, so if one throws, the ones after it in this block
            // are skipped.
            try {
                database.execSQL("alter table downloadtask add _horizontal_file_path varchar(64)");
                database.execSQL("alter table downloadtask add _horizontal_file_url varchar(128)");
                database.execSQL("alter table downloadtask add _horizontal_file_length int");
                database.execSQL("alter table downloadtask add _horizontal_file_hash varchar(32)");
            } catch (Exception e) {
                this.log.error(LogTag.nibaogang, e);
            }
        }
        if (oldVersion < 37) {
            try {
                database.execSQL("alter table downloadtask add _retry_time long");
                database.execSQL("alter table downloadtask add _retry_name varchar(512)");
            } catch (Exception e) {
                this.log.error(LogTag.nibaogang, e);
            }
        }
    }
}
