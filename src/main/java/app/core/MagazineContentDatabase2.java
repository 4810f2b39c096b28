/*
 * Stores magazine content in the magazine_source_content SQLite table, one row per content id,
 * tagged with the subscribe id it arrived under. insertBatch works inside one transaction. For
 * each item it tries insertContent and falls back to updateContent when that insert fails, so a
 * batch behaves as an upsert keyed by _id. Nested objects such as source data, download info,
 * files, plugin, labels and the jump map are turned into JSON text by JsonUtil on write, and
 * cursorToContent parses them back on read. queryBySubscribeId pages through enabled rows of one
 * subscribe id, and deleteBySubscribeId removes every row of one subscribe id.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MagazineContentDatabase2 extends DatabaseType implements MagazineContentDao {
    private final Logger log = Logs.getLogger(getClass());

    /**
     * cursorToContent reads columns by position, so this order must match its indices: for
     * example, index 20 is _exist, 23 is _favorite and 24 is _thumbnail_file.
     */
    private static final String[] COLUMNS = {
        "_id",
        "_name",
        "_title",
        "_content",
        "_source",
        "_source_data",
        "_time_start",
        "_time_end",
        "_type",
        "_sequence",
        "_ad",
        "_download_data",
        "_jump_map",
        "_file",
        "_dynamic_file",
        "_main_plugin",
        "_label_list",
        "_detail_color",
        "_stat_url_show",
        "_stat_url_click",
        "_exist",
        "_create_time",
        "_update_time",
        "_favorite",
        "_thumbnail_file",
        "_subscribe_id",
        "_enable"
    };

    protected MagazineContentDatabase2() {
        // Binds this DAO to the magazine_source_content table entry of DatabaseType.
        super(DatabaseType.table.magazine_source_content);
    }

    @Override
    public void onCreate(android.database.sqlite.SQLiteDatabase db) {
        log.debug("[trans_test] onCreate");
        // _id is the primary key, so inserting an id that already exists fails; insertBatch relies
        // on that failure to switch to an update.
        final String SQL_MAGAZINE_SOURCE_CONTENT = "create table if not exists magazine_source_content (_id int ,_name VARCHAR(50) ,_title VARCHAR(50) ,_content VARCHAR(50) ,_source VARCHAR(50) ,_source_data VARCHAR(1000) ,_time_start int ,_time_end int ,_type VARCHAR(50) ,_sequence int ,_ad int ,_download_data VARCHAR(1000) ,_jump_map VARCHAR(1000) ,_file VARCHAR(1000) ,_dynamic_file VARCHAR(1000) ,_main_plugin VARCHAR(1000) ,_label_list VARCHAR(1000) ,_detail_color VARCHAR(50) ,_stat_url_show VARCHAR(200) ,_stat_url_click VARCHAR(200) ,_exist int ,_create_time int ,_update_time int ,_favorite int ,_thumbnail_file VARCHAR(1000) ,_subscribe_id int ,_enable int, primary key (_id))";
        db.execSQL(SQL_MAGAZINE_SOURCE_CONTENT);
    }

    @Override
    public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int from, int to) {
        // Databases upgraded from version 42 or lower get the table created. For example, from 41
        // the statement runs, while from 43 nothing happens. "if not exists" keeps this harmless
        // when the table is already there.
        if (from <= 42) {
            final String SQL_MAGAZINE_SOURCE_CONTENT = "create table if not exists magazine_source_content (_id int ,_name VARCHAR(50) ,_title VARCHAR(50) ,_content VARCHAR(50) ,_source VARCHAR(50) ,_source_data VARCHAR(1000) ,_time_start int ,_time_end int ,_type VARCHAR(50) ,_sequence int ,_ad int ,_download_data VARCHAR(1000) ,_jump_map VARCHAR(1000) ,_file VARCHAR(1000) ,_dynamic_file VARCHAR(1000) ,_main_plugin VARCHAR(1000) ,_label_list VARCHAR(1000) ,_detail_color VARCHAR(50) ,_stat_url_show VARCHAR(200) ,_stat_url_click VARCHAR(200) ,_exist int ,_create_time int ,_update_time int ,_favorite int ,_thumbnail_file VARCHAR(1000) ,_subscribe_id int ,_enable int, primary key (_id))";
            db.execSQL(SQL_MAGAZINE_SOURCE_CONTENT);
        }
    }

    /**
     * Writes a full new row and returns true only when insert reports a row id of 0 or more. A
     * negative id or any exception yields false, which insertBatch treats as "row exists, update
     * instead".
     */
    private boolean insertContent(MagazineContent content, String subscribeId) {
        try {
            log.debug("[magazine_subscribe_content] insert id:{} enable:{}", content.getId(), content.getEnabled());
            ContentValues values = new ContentValues();
            values.put("_id", content.getId());
            values.put("_name", content.getName());
            values.put("_title", content.getTitle());
            values.put("_content", content.getContent());
            values.put("_source", content.getSource());
            // Nested objects are stored as JSON strings; cursorToContent reverses each one with
            // the matching JsonUtil parser.
            values.put("_source_data", JsonUtil.simpleDataToJson(content.getSourceData()));
            values.put("_time_start", content.getTimeStart());
            values.put("_time_end", content.getTimeEnd());
            String type = content.getType();
            // A null or empty type is stored as "static", both here and in updateContent.
            if (!TextUtils.isEmpty(type)) {
                values.put("_type", type);
            } else {
                values.put("_type", "static");
            }
            values.put("_sequence", content.getSequence());
            values.put("_ad", content.getAd());
            values.put("_download_data", JsonUtil.simpleDataToJson(content.getDownloadData()));
            values.put("_jump_map", JsonUtil.mapToJson(content.getJumpMap()));
            values.put("_file", JsonUtil.simpleDataToJson(content.getFile()));
            values.put("_dynamic_file", JsonUtil.simpleDataToJson(content.getDynamicFile()));
            values.put("_main_plugin", JsonUtil.simpleDataToJson(content.getMainPlugin()));
            values.put("_label_list", JsonUtil.labelListToJson(content.getLabelList()));
            values.put("_detail_color", content.getDetailColor());
            values.put("_stat_url_show", content.getStatUrlShow());
            values.put("_stat_url_click", content.getStatUrlClick());
            // The content tag is kept in _exist and read back into the tag by cursorToContent.
            values.put("_exist", content.getTag());
            // Creation and update times are both epoch milliseconds taken at insert.
            values.put("_create_time", System.currentTimeMillis());
            values.put("_update_time", System.currentTimeMillis());
            // A new row always starts with _favorite 0; updateContent never writes this column.
            values.put("_favorite", 0);
            values.put("_thumbnail_file", JsonUtil.simpleDataToJson(content.getThumbnailFile()));
            values.put("_subscribe_id", subscribeId);
            values.put("_enable", content.getEnabled());
            long result = insert(values);
            return result >= 0;
        } catch (Exception e) {
            log.info("insert error do update");
        }
        return false;
    }

    /**
     * Rewrites every column except _id, _exist, _create_time and _favorite, so those keep the
     * values from the first insert. Returns the count of rows whose _id matched, which is 0 when
     * the id is absent.
     */
    private int updateContent(MagazineContent content, String subscribeId) {
        log.debug("[magazine_subscribe_content] update id:{} enable:{}", content.getId(), content.getEnabled());
        ContentValues values = new ContentValues();
        values.put("_name", content.getName());
        values.put("_title", content.getTitle());
        values.put("_content", content.getContent());
        values.put("_source", content.getSource());
        values.put("_source_data", JsonUtil.simpleDataToJson(content.getSourceData()));
        values.put("_time_start", content.getTimeStart());
        values.put("_time_end", content.getTimeEnd());
        String type = content.getType();
        if (!TextUtils.isEmpty(type)) {
            values.put("_type", type);
        } else {
            values.put("_type", "static");
        }
        values.put("_sequence", content.getSequence());
        values.put("_ad", content.getAd());
        values.put("_download_data", JsonUtil.simpleDataToJson(content.getDownloadData()));
        values.put("_jump_map", JsonUtil.mapToJson(content.getJumpMap()));
        values.put("_file", JsonUtil.simpleDataToJson(content.getFile()));
        values.put("_dynamic_file", JsonUtil.simpleDataToJson(content.getDynamicFile()));
        values.put("_main_plugin", JsonUtil.simpleDataToJson(content.getMainPlugin()));
        values.put("_label_list", JsonUtil.labelListToJson(content.getLabelList()));
        values.put("_detail_color", content.getDetailColor());
        values.put("_stat_url_show", content.getStatUrlShow());
        values.put("_stat_url_click", content.getStatUrlClick());
        values.put("_update_time", System.currentTimeMillis());
        values.put("_thumbnail_file", JsonUtil.simpleDataToJson(content.getThumbnailFile()));
        values.put("_enable", content.getEnabled());
        // The subscribe id is overwritten, so an existing content id re-sent under another
        // subscribe id moves to that subscription.
        values.put("_subscribe_id", subscribeId);
        SQLiteDatabase db = getDatabase();
        return update(db, values, "_id=?", new String[] { content.getId() });
    }

    @Override
    public List<MagazineContent> queryBySubscribeId(String subscribeId, String magazineId, int page) {
        log.debug("[magazine_subscribe_content] queryMagazinesBySubscribeId subscribeId:{} magazineId:{} page:{}", subscribeId, magazineId, page);
        Cursor cursor = null;
        try {
            int pageSize = 18;
            int startNum = page * pageSize;
            // endNum only appears in the log; the limit count comes from pageSize.
            int endNum = pageSize;
            log.debug("[magazine_subscribe_content] queryMagazinesBySubscribeId startNum:{} endNum:{}", startNum, endNum);
            // The LIMIT offset,count clause is carried on the end of the sort-order string passed
            // to query.
            String sortOrder = "_time_start desc limit " + startNum + "," + pageSize;
            log.debug("[magazine_subscribe_content] queryMagazinesBySubscribeId sortOrder:{}", sortOrder);
            // Only rows with _enable exactly 1 are returned.
            cursor = query(getDatabase(), COLUMNS, "_subscribe_id=? and _enable=1", new String[] { subscribeId }, sortOrder);
            List<MagazineContent> result = new ArrayList<MagazineContent>();
            if (cursor.moveToFirst()) {
                do {
                    MagazineContent magazine = cursorToContent(cursor);
                    String id = magazine.getId();
                    log.debug("[magazine_subscribe_content] queryMagazinesBySubscribeId id:{}", id);
                    result.add(magazine);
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
    public boolean insertBatch(List<MagazineContent> items, String subscribeId) {
        boolean result = true;
        try {

            beginTransaction();
            for (MagazineContent item : items) {
                if (insertContent(item, subscribeId)) {
                    log.debug("[insertBatch] [insert one, id : {}] [subscribeId:{}]", item.getId(), subscribeId);
                } else {
                    updateContent(item, subscribeId);
                    log.debug("[insertBatch] [update one, id : {}] [subscribeId:{}]", item.getId(), subscribeId);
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

    @Override
    public boolean deleteBySubscribeId(String subscribeId) {
        try {
            beginTransaction();
            SQLiteDatabase db = getDatabase();
            int deleteCount = delete(db, "_subscribe_id=?", new String[] { subscribeId });
            log.debug("[subscribe_delete] result:{}", deleteCount);
            setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            log.error(LogTag.zhangyiming, e);
        } finally {
            endTransaction();
        }
        return false;
    }

    /**
     * Maps the current cursor row by column position, so the cursor must have been queried with
     * COLUMNS. Each JSON field is set only when the parsed object has the expected type; otherwise
     * the field keeps its default. Columns 21, 22, 25 and 26 are not read.
     */
    private MagazineContent cursorToContent(Cursor cursor) {
        log.info("[MagazineContentDatabase] cursor:{}", cursor);
        MagazineContent content = new MagazineContent();
        content.setId(cursor.getString(0));
        content.setName2(cursor.getString(1));
        content.setTitle(cursor.getString(2));
        content.setContent(cursor.getString(3));
        content.setSource(cursor.getString(4));
        // The instanceof check also rejects a null parse result, so bad or empty JSON simply
        // leaves source data unset.
        Storage sourceData = JsonUtil.jsonToSimpleData(cursor.getString(5));
        if (sourceData instanceof MagazineSource) {
            content.setSourceData((MagazineSource) sourceData);
        }
        content.setTimeStart(cursor.getString(6));
        content.setTimeEnd(cursor.getString(7));
        content.setType(cursor.getString(8));
        content.setSequence(cursor.getString(9));
        content.setAd(cursor.getString(10));
        Storage downloadData = JsonUtil.jsonToSimpleData(cursor.getString(11));
        if (downloadData instanceof DownloadInfo) {
            content.setDownloadData((DownloadInfo) downloadData);
        }
        Map<String, String> jumpMap = JsonUtil.jsonToMap(cursor.getString(12));
        content.setJumpMap(jumpMap);
        Storage fileInfo = JsonUtil.jsonToSimpleData(cursor.getString(13));
        if (fileInfo instanceof FileInfo) {
            content.setFile((FileInfo) fileInfo);
        }
        Storage dynamicFileInfo = JsonUtil.jsonToSimpleData(cursor.getString(14));
        if (dynamicFileInfo instanceof FileInfo) {
            content.setDynamicFile((FileInfo) dynamicFileInfo);
        }
        Storage mainPluginInfo = JsonUtil.jsonToSimpleData(cursor.getString(15));
        if (mainPluginInfo instanceof PluginInfo) {
            content.setMainPlugin((PluginInfo) mainPluginInfo);
        }
        List<MagazineLabel> labels = JsonUtil.jsonToLabelList(cursor.getString(16));
        content.setLabelList(labels);
        content.setDetailColor(cursor.getString(17));
        content.setStatUrlShow(cursor.getString(18));
        content.setStatUrlClick(cursor.getString(19));
        content.setTag(cursor.getString(20));
        // Index 23 is _favorite, so the stored favorite flag becomes the content's priority.
        content.setPriority(cursor.getInt(23));
        Storage thumbnailInfo = JsonUtil.jsonToSimpleData(cursor.getString(24));
        if (thumbnailInfo instanceof FileInfo) {
            content.setThumbnailFile((FileInfo) thumbnailInfo);
        }
        return content;
    }
}
