/*
 * Walks every key of DatabaseType.table and fetches its table object from the database manager.
 * For each key it checks that the object reports the same key and that its SQLite file is the
 * right one. It also checks that sqlite_master lists a table of that object's name.
 */
package com.fenrovel.component.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.zalmeria.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.core.AppContext;
import app.core.DatabaseType;

/**
 * The app opens its two SQLite files as its modules start: "magazine" (MagazineDbTables, by the
 * magazine module) and "customer" (DownloadDatabase, by the download module); the database module
 * then hands out each table object by its key.
 */
@RunWith(AppTestRunner.class)
public class DatabasesTest {

	@Test
	public void bothDatabasesAreOpenAndEachTableIsHandedOut() {
		for (DatabaseType.table key : DatabaseType.table.values()) {
			DatabaseType table = AppContext.getDatabaseManager().getDatabase(key);
			assertNotNull(key + " is handed out", table);
			assertEquals(key, table.getKey());
			// Only downloadtask, download_info and download_file_list are expected in the customer
			// file. Any other key, including one added to the enum later, falls into the magazine
			// branch.
			boolean download = key == DatabaseType.table.downloadtask || key == DatabaseType.table.download_info
					|| key == DatabaseType.table.download_file_list;
			String file = table.getDatabase().getPath();
			assertTrue(key + " lives in " + file, file.endsWith(download ? "Fenrovel_customer_Release.db" : "Fenrovel_magazine_Release.db"));
			// sqlite_master has one row per schema object, so moveToFirst is false when no table
			// has that name.
			Cursor c = table.getDatabase().rawQuery("select name from sqlite_master where type='table' and name=?",
					new String[] {table.getTableName()});
			try {
				assertTrue(key + " table exists", c.moveToFirst());
			} finally {
				c.close();
			}
		}
	}
}
