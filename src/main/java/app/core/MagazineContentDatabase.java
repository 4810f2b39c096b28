/*
 * Stores magazine content records in one SQLite table, magazine_content, keyed by _id, and serves
 * them through the ContentDatabase methods. Writes copy a MagazineContent into ContentValues and
 * turn nested objects into JSON through JsonUtil. Batch writes try an insert first and fall back
 * to updating the existing row, all inside one transaction. Reads run a filtered, ordered query
 * with the COLUMNS projection and rebuild objects through readMagazine, which relies on that
 * column order. Flag columns are set by single-row updates and mostly filtered with "is not 1",
 * which treats NULL like 0.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MagazineContentDatabase extends DatabaseType implements ContentDatabase {
	/**
	 * Projection used by every query that feeds readMagazine; readMagazine reads by position, so
	 * the order here must match its indices (for example 23 is _shown_num and 30 is
	 * _detail_title).
	 */
	private static final String[] COLUMNS = new String[] { "_id", "_name", "_title", "_content", "_source", "_source_data", "_time_start", "_time_end", "_type",
			"_sequence", "_ad", "_download_data", "_jump_map", "_file", "_dynamic_file", "_main_plugin", "_label_list", "_detail_color", "_stat_url_show", "_stat_url_click",
			"_exist", "_create_time", "_update_time", "_shown_num", "_favorite", "_delete", "_custom", "_default", "_ensure_delete", "_download_key","_detail_title","_downloading" };

	/**
	 * Each of these ALTER statements adds one column that is not in older tables; onUpgrade runs
	 * them according to the old schema version.
	 */
	private static final String DELETE_COLUMN_SQL = String.format("alter table magazine_content add column %s integer", new Object[] { "_delete" });

	private static final String CUSTOM_COLUMN_SQL = String.format("alter table magazine_content add column %s integer", new Object[] { "_custom" });

	private static final String DEFAULT_COLUMN_SQL = String.format("alter table magazine_content add column %s integer", new Object[] { "_default" });

	private static final String ENSURE_DELETE_COLUMN_SQL = String.format("alter table magazine_content add column %s integer", new Object[] { "_ensure_delete" });

	private static final String DOWNLOAD_KEY_COLUMN_SQL = String.format("alter table magazine_content add column %s VARCHAR(200)", new Object[] { "_download_key" });

	private static final String DETAIL_TITLE_COLUMN_SQL = String.format("alter table magazine_content add column %s VARCHAR(200)", new Object[] { "_detail_title" });
	
	private static final String DOWNLOADING_COLUMN_SQL = String.format("alter table magazine_content add column %s integer", new Object[] { "_downloading" });
	
	private final Logger log = Logs.getLogger(getClass());

	/**
	 * Binds this helper to the magazine_content constant of DatabaseType.table through the base
	 * constructor.
	 */
	protected MagazineContentDatabase() {
		super(DatabaseType.table.magazine_content);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Full current schema: every column in COLUMNS, with _id as the primary key, so a second
		// insert with the same id cannot add a duplicate row.
		db.execSQL("create table if not exists magazine_content (_id int ,_name VARCHAR(50) ,_title VARCHAR(50) ,_content VARCHAR(50) ,_source VARCHAR(50) ,_source_data VARCHAR(1000) ,_time_start int ,_time_end int ,_type VARCHAR(50) ,_sequence int ,_ad int ,_download_data VARCHAR(1000) ,_jump_map VARCHAR(1000) ,_file VARCHAR(1000) ,_dynamic_file VARCHAR(1000) ,_main_plugin VARCHAR(1000) ,_label_list VARCHAR(1000) ,_detail_color VARCHAR(50) ,_stat_url_show VARCHAR(200) ,_stat_url_click VARCHAR(200) ,_exist int ,_create_time int ,_update_time int ,_shown_num int ,_favorite int ,_delete int ,_custom int ,_default int ,_ensure_delete int,_download_key int,_detail_title VARCHAR(200),_downloading int,primary key (_id))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Schemas older than 41 first make sure a table exists, so the rename that follows has
		// something to act on.
		if (oldVersion < 41)
			db.execSQL("create table if not exists magazine_content (_id int ,_name VARCHAR(50) ,_title VARCHAR(50) ,_content VARCHAR(50) ,_source VARCHAR(50) ,_source_data VARCHAR(1000) ,_time_start int ,_time_end int ,_type VARCHAR(50) ,_sequence int ,_ad int ,_download_data VARCHAR(1000) ,_jump_map VARCHAR(1000) ,_file VARCHAR(1000) ,_dynamic_file VARCHAR(1000) ,_main_plugin VARCHAR(1000) ,_label_list VARCHAR(1000) ,_detail_color VARCHAR(50) ,_stat_url_show VARCHAR(200) ,_stat_url_click VARCHAR(200) ,_exist int ,_create_time int ,_update_time int ,_shown_num int ,_favorite int ,_delete int ,_custom int ,_default int ,_ensure_delete int,_download_key int,_detail_title VARCHAR(200),_downloading int,primary key (_id))");
		// The old table is renamed to _magazine_content_old_40 and a fresh table is created in its
		// place. No rows are copied, so the new table starts empty. Any exception here is
		// swallowed without logging.
		if (oldVersion < 41)
		  try { db.execSQL("ALTER TABLE magazine_content RENAME TO _magazine_content_old_40;"); String tempTableCreate = "create table if not exists magazine_content (_id int ,_name VARCHAR(50) ,_title VARCHAR(50) ,_content VARCHAR(50) ,_source VARCHAR(50) ,_source_data VARCHAR(1000) ,_time_start int ,_time_end int ,_type VARCHAR(50) ,_sequence int ,_ad int ,_download_data VARCHAR(1000) ,_jump_map VARCHAR(1000) ,_file VARCHAR(1000) ,_dynamic_file VARCHAR(1000) ,_main_plugin VARCHAR(1000) ,_label_list VARCHAR(1000) ,_detail_color VARCHAR(50) ,_stat_url_show VARCHAR(200) ,_stat_url_click VARCHAR(200) ,_exist int ,_create_time int ,_update_time int ,_shown_num int ,_favorite int ,_delete int ,_custom int ,_default int ,_ensure_delete int,_download_key int,_detail_title VARCHAR(200),_downloading int,primary key (_id))";

		    db.execSQL(tempTableCreate); } catch (Exception e) {
		  }

		this.log.debug("[database_update] onUpgrade oldVersion:{}", Integer.valueOf(oldVersion));
		// Only version 41 gets these two columns here. A table created by the branch above already
		// has them, because it uses the full schema.
		if (oldVersion == 41) {
			try {
				db.execSQL(DELETE_COLUMN_SQL);
				db.execSQL(CUSTOM_COLUMN_SQL);
			} catch (Exception e) {
				this.log.error(LogTag.zhangyiming, e);
			}
		}

		// The later steps use "<" so that one upgrade across several versions applies each missing
		// column in turn. For example, from version 44 the columns for 45 through 49 are all
		// added.
		if (oldVersion < 45) {
			// Each ALTER has its own try, so a column that already exists (for example in a table
			// just recreated from the full schema) only logs an error, and the later columns are
			// still added.
			try {
				db.execSQL(DEFAULT_COLUMN_SQL);
			} catch (Exception e) {
				this.log.error(LogTag.zhangyiming, e);
			}
		}

		if (oldVersion < 46) {
			try {
				db.execSQL(ENSURE_DELETE_COLUMN_SQL);
			} catch (Exception e) {
				this.log.error(LogTag.zhangyiming, e);
			}
		}

		if (oldVersion < 47) {
			try {
				db.execSQL(DOWNLOAD_KEY_COLUMN_SQL);
			} catch (Exception e) {
				this.log.error(LogTag.zhangyiming, e);
			}
		}

		if (oldVersion < 48) {
			try {
				db.execSQL(DETAIL_TITLE_COLUMN_SQL);
			} catch (Exception e) {
				this.log.error(LogTag.zhangyiming, e);
			}
		}

		if (oldVersion < 49)
			try {
				db.execSQL(DOWNLOADING_COLUMN_SQL);
			} catch (Exception e) {
				this.log.error(LogTag.zhangyiming, e);
			}
	}

	/**
	 * Inserts a new row built from content, with custom stored in _custom. Returns true only when
	 * insert reports a row id of 0 or more. Any exception, such as a clash on an existing _id, is
	 * caught and turned into false, which the batch methods treat as the signal to update instead.
	 */
	private boolean insertContent(MagazineContent content, int custom)
	{
		try
		{
			ContentValues cv = new ContentValues();
			cv.put("_id", content.getId());
			cv.put("_name", content.getName());
			cv.put("_title", content.getTitle());
			cv.put("_content", content.getContent());
			cv.put("_source", content.getSource());
			cv.put("_source_data", JsonUtil.simpleDataToJson(content.getSourceData()));
			cv.put("_time_start", content.getTimeStart());
			cv.put("_time_end", content.getTimeEnd());
			// An empty or null type is stored as "static", so readers always see a non-empty
			// _type.
			String type = content.getType();
			if (!TextUtils.isEmpty(type))
				cv.put("_type", type);
			else {
				cv.put("_type", "static");
			}
			cv.put("_sequence", content.getSequence());
			cv.put("_ad", content.getAd());
			cv.put("_download_data", JsonUtil.simpleDataToJson(content.getDownloadData()));

			cv.put("_jump_map", JsonUtil.mapToJson(content.getJumpMap()));
			cv.put("_file", JsonUtil.simpleDataToJson(content.getFile()));

			cv.put("_dynamic_file", JsonUtil.simpleDataToJson(content.getDynamicFile()));

			cv.put("_main_plugin", JsonUtil.simpleDataToJson(content.getMainPlugin()));
			cv.put("_label_list", JsonUtil.labelListToJson(content.getLabelList()));
			cv.put("_detail_color", content.getDetailColor());
			cv.put("_stat_url_show", content.getStatUrlShow());
			cv.put("_stat_url_click", content.getStatUrlClick());
			// The content's tag goes into _exist and its priority into _favorite; readMagazine
			// maps these columns back to setTag and setPriority.
			cv.put("_exist", content.getTag());
			// A new row always starts unshown, undeleted and with both timestamps set to now.
			// Callers cannot seed these values through insert.
			cv.put("_create_time", Long.valueOf(System.currentTimeMillis()));
			cv.put("_update_time", Long.valueOf(System.currentTimeMillis()));
			cv.put("_shown_num", Integer.valueOf(0));
			cv.put("_favorite", Integer.valueOf(content.getPriority()));
			cv.put("_delete", Integer.valueOf(0));
			cv.put("_custom", Integer.valueOf(custom));
			// For type "static" the key comes from the main file, for "dynamic" from the dynamic
			// file. Any other type, or a missing resource, stores null.
			String download_key = null;
			if ("static".equals(type)) {
				FileInfo resource = content.getFile();
				if (resource != null)
					download_key = resource.getKey();
			} else if ("dynamic".equals(type)) {
				FileInfo resource = content.getDynamicFile();
				if (resource != null)
					download_key = resource.getKey();
			}

			cv.put("_download_key", download_key);

			this.log.debug("[AbstractSelrorixMagazineMockViewaq] magazineContentData.getDetail_title():{}", content.getDetailTitle());
			cv.put("_detail_title", content.getDetailTitle());
			long ret = insert(cv);
			return ret >= 0L;
		} catch (Exception e) {
			this.log.info("insert error do update");
		}return false;
	}

	/**
	 * Rewrites the content fields of the row whose _id matches and returns the number of rows
	 * changed (0 if the id is absent). The state columns set only by insert or by the flag methods
	 * keep their values: _exist, _shown_num, _favorite, _delete, _custom, _default,
	 * _ensure_delete, _download_key, _downloading and _create_time.
	 */
	private int updateContent(MagazineContent content)
	{
		ContentValues cv = new ContentValues();
		cv.put("_name", content.getName());
		cv.put("_title", content.getTitle());
		cv.put("_content", content.getContent());
		cv.put("_source", content.getSource());
		cv.put("_source_data", JsonUtil.simpleDataToJson(content.getSourceData()));
		cv.put("_time_start", content.getTimeStart());
		cv.put("_time_end", content.getTimeEnd());
		String type = content.getType();
		if (!TextUtils.isEmpty(type))
			cv.put("_type", type);
		else {
			cv.put("_type", "static");
		}
		cv.put("_sequence", content.getSequence());
		cv.put("_ad", content.getAd());
		cv.put("_download_data", JsonUtil.simpleDataToJson(content.getDownloadData()));
		cv.put("_jump_map", JsonUtil.mapToJson(content.getJumpMap()));
		cv.put("_file", JsonUtil.simpleDataToJson(content.getFile()));
		cv.put("_dynamic_file", JsonUtil.simpleDataToJson(content.getDynamicFile()));
		cv.put("_main_plugin", JsonUtil.simpleDataToJson(content.getMainPlugin()));
		cv.put("_label_list", JsonUtil.labelListToJson(content.getLabelList()));
		cv.put("_detail_color", content.getDetailColor());
		cv.put("_stat_url_show", content.getStatUrlShow());
		cv.put("_stat_url_click", content.getStatUrlClick());

		cv.put("_update_time", Long.valueOf(System.currentTimeMillis()));

		cv.put("_detail_title", content.getDetailTitle());
		return update(getTableName(), cv, "_id=?", new String[] { content.getId() });
	}

	@Override
	public boolean updateExist(String id) {
		this.log.info("[MagazineContentDatabase] updateExist() id = {}", id);
		ContentValues cv = new ContentValues();
		cv.put("_exist", Integer.valueOf(1));
		// Success means exactly one row matched. Because _id is the primary key, an unknown id
		// gives 0 and returns false.
		return update(getTableName(), cv, "_id=?", new String[] { id }) == 1;
	}

	@Override
	public boolean setExist(String id, int exist) {
		this.log.info("[MagazineContentDatabase] updateExist(.) id = {}", id);
		ContentValues cv = new ContentValues();
		cv.put("_exist", Integer.valueOf(exist));
		return update(getTableName(), cv, "_id=?", new String[] { id }) == 1;
	}

	@Override
	public boolean updateShow(String id) {
		this.log.info("[MagazineContentDatabase] [notifyShown] updateShow(.) id = {}", id);
		ContentValues cv = new ContentValues();
		// Stores 1 rather than incrementing. Queries that sort by _shown_num ascending therefore
		// put never-shown rows (0) ahead of any shown row, however often it was shown.
		cv.put("_shown_num", Integer.valueOf(1));
		return update(getTableName(), cv, "_id=?", new String[] { id }) == 1;
	}

	@Override
	public boolean updateFavorite(String id, int favorite) {
		ContentValues cv = new ContentValues();
		cv.put("_favorite", Integer.valueOf(favorite));
		// "_custom is not 1" also matches NULL, so rows with no _custom value can be favourited,
		// while custom rows (1) are left unchanged and the call returns false.
		return update(getTableName(), cv, "_id=? and _custom is not 1", new String[] { id }) == 1;
	}

	@Override
	public boolean isFavorite(String url) {
		this.log.debug("[get_favorite_status] [id:{}] [start]", url);
		// An empty or null id returns false without querying.
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		Cursor c = null;
		try {
			c = query(getTableName(), new String[] { "_favorite" }, "_id = ?", new String[] { url }, null);

			// Only the first matching row is read, and the method returns inside the loop. With no
			// row, or on an exception, the result is false, and finally still closes the cursor.
			while (c.moveToNext()) {
				int favorite = c.getInt(c.getColumnIndex("_favorite"));
				this.log.debug("[get_favorite_status] [id:{}] [favorite:{}]", url, Integer.valueOf(favorite));
				if (favorite == 1) {
					return true;

				}

				return false;
			}
		}
		catch (Exception e) {
			this.log.error(LogTag.zhangyiming, "", e);
		} finally {
			if (c != null)
				c.close();
		}
		return false;
	}

	@Override
	public boolean updateDownloading(String id, int downloading) {
		ContentValues cv = new ContentValues();
		cv.put("_downloading", Integer.valueOf(downloading));
		return update(getTableName(), cv, "_id = ?", new String[] { id }) == 1;
	}

	@Override
	public boolean isDownloading(String url) {
		this.log.debug("[isDownloading] [id:{}] [start]", url);
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		Cursor c = null;
		try {
			c = query(getTableName(), new String[] { "_downloading" }, "_id = ?", new String[] { url }, null);

			while (c.moveToNext()) {
				int downloading = c.getInt(c.getColumnIndex("_downloading"));
				this.log.debug("[isDownloading] [id:{}] [downloading:{}]", url, Integer.valueOf(downloading));
				if (downloading == 1) {
					return true;

				}

				return false;
			}
		}
		catch (Exception e) {
			this.log.error(LogTag.zhangyiming, "", e);
		} finally {
			if (c != null)
				c.close();
		}
		return false;
	}

	@Override
	public int countFavorite() {
		Cursor c = null;
		try {
			c = query(getTableName(), new String[] { "_id" }, "_favorite = 1 and _custom is not 1 and _ad is not 1", null, null);

			while (c.moveToNext()) {
				int ret = c.getCount();
				return ret;
			}
		}
		catch (Exception e) {
			this.log.error(LogTag.zhangyiming, "", e);
		} finally {
			if (c != null)
				c.close();
		}
		return 0;
	}

	@Override
	public boolean updateDelete(String id) {
		ContentValues cv = new ContentValues();
		cv.put("_delete", Integer.valueOf(1));
		return update(getTableName(), cv, "_id=?", new String[] { id }) == 1;
	}

	@Override
	public boolean setDelete(String id, int delete) {
		// Only 0 and 1 are written. Any other value, for example 2, returns false without touching
		// the database.
		if ((delete == 0) || (delete == 1)) {
			ContentValues cv = new ContentValues();
			cv.put("_delete", Integer.valueOf(delete));
			return update(getTableName(), cv, "_id=?", new String[] { id }) == 1;
		}
		return false;
	}

	@Override
	public List<MagazineContent> queryAllCustomExist() {
		Cursor c = null;
		try {
			// The current time in milliseconds is passed as the bind argument for the _time_start
			// comparison.
			String strCrrTime = String.valueOf(System.currentTimeMillis());
			// Ordering used by the display queries: unshown before shown, then earliest end time,
			// then highest sequence, then id as a final tie-break.
			c = query(getTableName(), COLUMNS, "_exist=1 and _delete is not 1 and _custom=1 and _time_start<?", new String[] { strCrrTime }, "_shown_num asc,_time_end asc,_sequence desc,_id asc");

			List<MagazineContent> results = new ArrayList<MagazineContent>();
			MagazineContent magazine;
			if (c.moveToFirst()) {
				do {
					magazine = readMagazine(c);
					results.add(magazine);
				}

				while (c.moveToNext());
			}

			this.log.info("MagazineContentDatabase] queryAllCustomExist() return:size = {} ", Integer.valueOf(results.size()));
			List localList1 = results;
			return localList1;
		}
		catch (Exception e) {
			this.log.error(LogTag.nibaogang, "", e);
		} finally {
			if (c != null)
				c.close();
		}
		return null;
	}

	@Override
	public boolean insertCustomDatas(List<MagazineContent> list) {
		try {
			beginTransaction();
			Iterator it = list.iterator();
			while (it.hasNext()) {
				MagazineContent content = (MagazineContent) it.next();
				this.log.info("[MagazineContentDatabase] insertCustomDatas() id = {},name = {},title = {},content = {},type = {},source = {} ,file = {},dynamic_file = {}", new Object[] {
						content.getId(), content.getName(), content.getTitle(), content.getContent(), content.getType(), content.getSourceData() != null ? content.getSourceData().getId() : null,
						content.getFile() != null ? content.getFile().getKey() : null, content.getDynamicFile() != null ? content.getDynamicFile().getKey() : null });

				if (insertContent(content, 1)) {
					this.log.debug("[insertBatch] [insert one, id : {}]", content.getId());
					continue;
				}
				updateContent(content);
				this.log.debug("[insertBatch] [update one, id : {}]", content.getId());
			}
			setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			this.log.error(LogTag.zhangyiming, e);
		} finally {
			// endTransaction runs on both paths and must pair with the beginTransaction above.
			endTransaction();
		}
		return false;
	}

	@Override
	public boolean updateDefault(String id) {
		ContentValues cv = new ContentValues();
		cv.put("_default", Integer.valueOf(1));
		return update(getTableName(), cv, "_id=?", new String[] { id }) == 1;
	}

	@Override
	public boolean isEnsureDelete(String url) {
		this.log.debug("[magazine_down_content] [is_ensure_delete_magazine] [id:{}] [start]", url);
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		Cursor c = null;
		try {
			c = query(getTableName(), new String[] { "_ensure_delete" }, "_id = ?", new String[] { url }, null);

			while (c.moveToNext()) {
				int delete = c.getInt(c.getColumnIndex("_ensure_delete"));
				this.log.debug("[magazine_down_content] [is_ensure_delete_magazine] [id:{}] [delete:{}]", url, Integer.valueOf(delete));
				if (delete == 1) {
					return true;

				}

				return false;
			}
		}
		catch (Exception e) {
			this.log.error(LogTag.zhangyiming, "", e);
		} finally {
			if (c != null)
				c.close();
		}
		return false;
	}

	@Override
	public boolean updateEnsureDelete(String id) {
		this.log.debug("[magazine_down_content] [updateEnsureDelete] [id:{}]", id);
		ContentValues cv = new ContentValues();
		cv.put("_ensure_delete", Integer.valueOf(1));
		return update(getTableName(), cv, "_id=?", new String[] { id }) == 1;
	}

	@Override
	public List<MagazineContent> queryAllDelete() {
		Cursor c = null;
		try {
			c = query(getTableName(), COLUMNS, "_delete=1", null, null);
			List results = new ArrayList();
			if (c.moveToFirst()) {
				do {
					MagazineContent magazine = readMagazine(c);
					results.add(magazine);
				}

				while (c.moveToNext());
			}

			this.log.info("MagazineContentDatabase] queryAllDelete() return:size = {} ", Integer.valueOf(results.size()));
			List localList1 = results;
			return localList1;
		}
		catch (Exception e) {
			this.log.error(LogTag.nibaogang, "", e);
		} finally {
			if (c != null)
				c.close();
		}
		return null;
	}

	@Override
	public int countCanShow() {
		Cursor c = null;
		int ret = 0;
		try {
			String strCrrTime = String.valueOf(System.currentTimeMillis());

			// Both bind arguments are the same timestamp, so the row must satisfy _time_start <
			// now < _time_end.
			c = query(getTableName(), COLUMNS, "_custom is not 1 and _exist=1 and _favorite is not 1 and _ad is not 1 and _time_start<? and _time_end>?", new String[] { strCrrTime, strCrrTime }, null);

			ret = c.getCount();
			if (c.moveToFirst()) {
				do {
					MagazineContent mc = readMagazine(c);
					this.log.info("[magazine_down_content] [delete_old] [databases] [can_show] [id:{}]", mc.getId());
				}

				while (c.moveToNext());
			}

			this.log.info("[magazine_down_content] [delete_old] [databases] [can_show] [size:{}]", Integer.valueOf(ret));
			int localInt1 = ret;
			return localInt1;
		}
		catch (Exception e) {
			this.log.error(LogTag.zhangyiming, "", e);
		} finally {
			if (c != null)
				c.close();
		}
		// Reached only after an exception. It returns whatever count was taken before the failure,
		// which is 0 if the query itself failed.
		return ret;
	}

	@Override
	public List<MagazineContent> queryAllOverdue() {
		Cursor c = null;
		try {
			String strCrrTime = String.valueOf(System.currentTimeMillis());

			c = query(getTableName(), COLUMNS, "_delete is not 1 and _custom is not 1 and _time_end<?", new String[] { strCrrTime }, "_exist asc, _ad desc, _time_end asc");

			List results = new ArrayList();
			if (c.moveToFirst()) {
				do {
					MagazineContent mc = readMagazine(c);
					this.log.info("[magazine_down_content] [delete_old] [databases] [overdue] [id:{}]", mc.getId());
					results.add(mc);
				}

				while (c.moveToNext());
			}

			this.log.info("magazine_down_content] [delete_old] [databases] [overdue] [size:{}]", Integer.valueOf(results.size()));
			List localList1 = results;
			return localList1;
		}
		catch (Exception e) {
			this.log.error(LogTag.nibaogang, "", e);
		} finally {
			if (c != null)
				c.close();
		}
		return null;
	}

	@Override
	public boolean insertOrUpdateList(List<MagazineContent> list) {
		try {
			beginTransaction();
			Iterator it = list.iterator();
			while (it.hasNext()) {
				MagazineContent content = (MagazineContent) it.next();
				this.log.info("[MagazineContentDatabase] insertOrUpdateList() id = {},name = {},title = {},content = {},type = {},source = {} ,file = {},dynamic_file = {}", new Object[] {
						content.getId(), content.getName(), content.getTitle(), content.getContent(), content.getType(), content.getSourceData() != null ? content.getSourceData().getId() : null,
						content.getFile() != null ? content.getFile().getKey() : null, content.getDynamicFile() != null ? content.getDynamicFile().getKey() : null });

				if (insertContent(content, 0)) {
					this.log.debug("[insertBatch] [insert one, id : {}]", content.getId());
					continue;
				}
				updateContent(content);
				this.log.debug("[insertBatch] [update one, id : {}]", content.getId());
			}
			setTransactionSuccessful();
		} catch (Exception e) {
			this.log.error(LogTag.nibaogang, "[insertBatch(.)]", e);
			boolean localboolean2 = false;
			return localboolean2;
		} finally {
			endTransaction();
		}
		return true;
	}

	@Override
	public boolean deleteList(List<MagazineContent> list) {
		this.log.info("deleteList list = {}", Integer.valueOf(list.size()));
		try {
			beginTransaction();
			for (Iterator localIterator = list.iterator(); localIterator.hasNext();) {
				MagazineContent content = (MagazineContent) localIterator.next();
				delete(getTableName(), "_id=?", new String[] { content.getId() });
			}
			setTransactionSuccessful();
		} catch (Exception e) {
			this.log.error(LogTag.nibaogang, "[insertBatch(.)]", e);
			boolean localboolean1 = false;
			return localboolean1;
		} finally {
			endTransaction();
		}
		return true;
	}

	@Override
	public boolean deleteById(String id) {
		this.log.info("deleteList id = {}", id);
		// An empty or null id returns false before a transaction is opened.
		if (TextUtils.isEmpty(id)) {
			return false;
		}
		try {
			beginTransaction();

			delete(getTableName(), "_id=?", new String[] { id });
			setTransactionSuccessful();
		}
		catch (Exception e) {
			this.log.error(LogTag.nibaogang, "[insertBatch(.)]", e);
			boolean localboolean1 = false;

			return localboolean1; } finally {
			endTransaction();
		}
		return true;
	}



	/**
	 * Builds a MagazineContent from the current cursor row by column position, so the cursor must
	 * come from a query using COLUMNS. JSON columns are decoded with JsonUtil and applied only
	 * when the result has the expected type; otherwise that field is left unset. Positions 21, 22,
	 * 25–29 and 31 are not read.
	 */
	private MagazineContent readMagazine(Cursor cursor) {
		this.log.info("[MagazineContentDatabase] cursor:{}", cursor);
		MagazineContent mc = new MagazineContent();
		mc.setId(cursor.getString(0));
		mc.setName2(cursor.getString(1));
		mc.setTitle(cursor.getString(2));
		mc.setContent(cursor.getString(3));
		mc.setSource(cursor.getString(4));
		Storage si = JsonUtil.jsonToSimpleData(cursor.getString(5));
		if ((si instanceof MagazineSource))
			mc.setSourceData((MagazineSource) si);
		mc.setTimeStart(cursor.getString(6));
		mc.setTimeEnd(cursor.getString(7));
		mc.setType(cursor.getString(8));
		mc.setSequence(cursor.getString(9));
		mc.setAd(cursor.getString(10));
		Storage downloadData = JsonUtil.jsonToSimpleData(cursor.getString(11));
		if ((downloadData instanceof DownloadInfo)) {
			mc.setDownloadData((DownloadInfo) downloadData);
		}

		mc.setJumpMap(JsonUtil.jsonToMap(cursor.getString(12)));
		Storage file = JsonUtil.jsonToSimpleData(cursor.getString(13));
		if ((file instanceof FileInfo)) {
			mc.setFile((FileInfo) file);
		}

		Storage dynamicFile = JsonUtil.jsonToSimpleData(cursor.getString(14));
		if ((dynamicFile instanceof FileInfo)) {
			mc.setDynamicFile((FileInfo) dynamicFile);
		}

		Storage mainPlugin = JsonUtil.jsonToSimpleData(cursor.getString(15));
		if ((mainPlugin instanceof PluginInfo)) {
			mc.setMainPlugin((PluginInfo) mainPlugin);
		}

		mc.setLabelList(JsonUtil.jsonToLabelList(cursor.getString(16)));
		mc.setDetailColor(cursor.getString(17));
		mc.setStatUrlShow(cursor.getString(18));
		mc.setStatUrlClick(cursor.getString(19));
		mc.setTag(cursor.getString(20));
		// Position 23 is _shown_num and 24 is _favorite, the same columns that insertContent fills
		// from 0 and from getPriority.
		mc.setPosition(cursor.getInt(23));
		mc.setPriority(cursor.getInt(24));
		mc.setDetailTitle(cursor.getString(30));

		return mc;
	}

	@Override
	public List<MagazineContent> queryAll() {
		Cursor c = null;
		try {
			c = query(getTableName(), COLUMNS, null, null, "_sequence desc,_time_start desc,_id desc");
			List results = new ArrayList();
			if (c.moveToFirst()) {
				do {
					MagazineContent magazineContentData = readMagazine(c);
					results.add(magazineContentData);
				}
				while (c.moveToNext());
			}

			return results;
		}
		catch (Exception e) {
			this.log.error(LogTag.nibaogang, "", e);
		} finally {
			if (c != null)
				c.close();
		}
		return null;
	}

	@Override
	public List<MagazineContent> queryAllDefault() {
		Cursor c = null;
		try {
			// All non-deleted, non-custom rows regardless of _exist or time window. Iterating with
			// moveToNext from the initial position visits every row, starting at the first.
			c = query(getTableName(), COLUMNS, "_delete is not 1 and _custom is not 1", null, "_shown_num asc,_time_end asc,_sequence desc,_id asc");

			List results = new ArrayList();
			while (c.moveToNext()) {
				MagazineContent magazine = readMagazine(c);
				this.log.debug("[magazine_down_content] [query_all_default] [id:{}]", magazine.getId());
				results.add(magazine);
			}

			return results;
		}
		catch (Exception e) {
			this.log.error(LogTag.zhangyiming, "", e);
		} finally {
			if (c != null)
				c.close();
		}
		return null;
	}

	@Override
	public boolean isCustom(String id) {
		if (TextUtils.isEmpty(id)) {
			return false;
		}
		Cursor c = null;
		try {
			c = query(getTableName(), new String[] { "_custom" }, "_id = ?", new String[] { id }, null);

			while (c.moveToNext()) {
				int custom = c.getInt(c.getColumnIndex("_custom"));
				if (custom == 1) {
					return true; }
				return false;
			}
		}
		catch (Exception e)
		{
			this.log.error(LogTag.zhangyiming, "", e);
		} finally {
			if (c != null)
				c.close();
		}
		return false;
	}

	@Override
	public boolean isDelete(String id) {
		if (TextUtils.isEmpty(id)) {
			return false;
		}
		Cursor c = null;
		try {
			c = query(getTableName(), new String[] { "_delete" }, "_id = ?", new String[] { id }, null);

			while (c.moveToNext()) {
				int delete = c.getInt(c.getColumnIndex("_delete"));
				if (delete == 1) {
					return true; }
				return false;
			}
		}
		catch (Exception e)
		{
			this.log.error(LogTag.zhangyiming, "", e);
		} finally {
			if (c != null)
				c.close();
		}
		return false;
	}

	@Override
	public List<MagazineContent> queryAllExist() {
		Cursor c = null;
		try {
			String strCrrTime = String.valueOf(System.currentTimeMillis());
			c = query(getTableName(), COLUMNS, "_exist=1 and _delete is not 1 and _custom is not 1 and _time_start<?", new String[] { strCrrTime }, "_shown_num asc,_time_end asc,_sequence desc,_id asc");

			List results = new ArrayList();
			MagazineContent magazine;
			if (c.moveToFirst()) {
				do {
					magazine = readMagazine(c);
					results.add(magazine);
				}

				while (c.moveToNext());
			}

			this.log.info("MagazineContentDatabase] queryAllExist() return:size = {} ", Integer.valueOf(results.size()));
			List localList1 = results;
			return localList1;
		}
		catch (Exception e) {
			this.log.error(LogTag.nibaogang, "", e);
		} finally {
			if (c != null)
				c.close();
		}
		return null;
	}

	@Override
	public List<MagazineContent> queryAllFavorite(boolean fav) {
		Cursor c = null;
		try {
			c = query(getTableName(), COLUMNS, "_exist=1 and _delete is not 1 and _favorite=1", null, "_shown_num asc,_time_end asc,_sequence desc,_id asc");

			List results = new ArrayList();
			while (c.moveToNext()) {
				MagazineContent magazine = readMagazine(c);
				results.add(magazine);

			}

			return results;

		}
		catch (Exception e)
		{
			this.log.error(LogTag.nibaogang, "", e);
		} finally {
			if (c != null)
				c.close();
		}
		return null;
	}

	@Override
	public MagazineContent queryOneExist() {
		MagazineContent result = null;
		Cursor c = null;
		try {
			String strCrrTime = String.valueOf(System.currentTimeMillis());

			this.log.debug("strCrrTime:{}", strCrrTime);
			c = query(getTableName(), COLUMNS, "_exist=1 and _delete is not 1 and _time_start<?", new String[] { strCrrTime }, "_shown_num asc,_time_end asc,_sequence desc,_id asc");

			this.log.info("[MagazineContentDatabase] queryOneExist cursor:{}, cursor.getCount():{}", c, Integer.valueOf(c.getCount()));
			if (c.moveToFirst()) {
				this.log.debug("[MagazineContentDatabase] move ToFirst cursor:{}", c);
				result = readMagazine(c);
			}

			this.log.info("MagazineContentDatabase] queryOneExist() return:data = {} ", result);
			MagazineContent localMagazineContent1 = result;
			return localMagazineContent1;
		}
		catch (Exception e) {
			this.log.error(LogTag.nibaogang, "", e);
		} finally {
			if (c != null)
				c.close();
		}
		return null;
	}

	@Override
	public MagazineContent queryNextExist(String curId) {
		Cursor c = null;
		try {
			String strCrrTime = String.valueOf(System.currentTimeMillis());

			this.log.debug("[MagazineContentDatabase] [notifyShown] [queryOneExist(.)] strCrrTime:{}", strCrrTime);
			c = query(getTableName(), COLUMNS, "_exist=1 and _delete is not 1 and _time_start<?", new String[] { strCrrTime }, "_shown_num asc,_time_end asc,_sequence desc,_id asc");

			this.log.info("[MagazineContentDatabase] [notifyShown] [queryOneExist(.)] cursor:{}, cursor.getCount():{}", c, Integer.valueOf(c.getCount()));
			MagazineContent content = null;
			if (c.moveToFirst()) {
				int showNum = c.getInt(c.getColumnIndex("_shown_num"));

				// Because unshown rows sort first, a first row with 0 means some content has not
				// been shown yet and takes priority over rotation.
				if (showNum < 1) {
					content = readMagazine(c);
					this.log.info("[MagazineContentDatabase] [notifyShown] [queryOneExist(.)] [showNum==0] id:{}", content.getId());
				} else {
					this.log.info("[MagazineContentDatabase] [notifyShown] [queryOneExist(.)] [showNum>0]");

					// If curId is found, the loop breaks with the cursor on it. If curId is never
					// found, the loop ends on the last row, so the step below falls back to the
					// first row. Example: rows A, B, C with curId B gives C; curId C gives A; an
					// unknown curId gives A.
					do {
						String id = c.getString(c.getColumnIndex("_id"));
						this.log.info("[MagazineContentDatabase] [notifyShown] [queryOneExist(.)] [showNum>0] id:{}", id);
						if (id.equals(curId)) {
							this.log.info("[MagazineContentDatabase] [notifyShown] [queryOneExist(.)] [showNum>0] [id == prevId] break");
							break;
						}
					}
					while (c.moveToNext());

					// the row after the previous one, or the first row when there is none
					if (c.moveToNext()) {
						content = readMagazine(c);
						this.log.info("[MagazineContentDatabase] [notifyShown] [queryOneExist(.)] [showNum>0] moveToNext id:{}", content.getId());
					} else {
						c.moveToFirst();
						content = readMagazine(c);
						this.log.info("[MagazineContentDatabase] [notifyShown] [queryOneExist(.)] [showNum>0] moveToFirst id:{}", content.getId());
					}
				}
			}

			this.log.info("MagazineContentDatabase] queryOneExist() return:data = {} ", content);
			MagazineContent localMagazineContent1 = content;
			return localMagazineContent1;
		}
		catch (Exception e) {
			this.log.error(LogTag.nibaogang, "", e);
		} finally {
			if (c != null)
				c.close();
		}
		return null;
	}

	@Override
	public MagazineContent queryById(String id) {
		Cursor c = null;
		MagazineContent magazine = null;
		try {
			c = query(getTableName(), COLUMNS, "_id=?", new String[] { id }, "_sequence desc");
			if (c.moveToFirst()) {
				magazine = readMagazine(c);

				return magazine;
			}
		}
		catch (Exception e)
		{
			this.log.error(LogTag.nibaogang, "", e);
		} finally {
			if (c != null)
				c.close();
		}
		return null;
	}
}
