/*
 * Fills the magazine content table with thirteen current items, an overdue one, an overdue
 * favourite and one deleted from the lock screen. It then runs the download manager's clearTasks
 * and two pauseUpdate passes, checking after each step which rows are marked or survive.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.selrorix.magazine.common.core.data.MagazineDao;
import com.zalmeria.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;

/**
 * The update task's clean-up steps: clearTasks marks items that are over (favourites stay),
 * pauseUpdate removes marked items in two passes, the first only confirming the mark.
 */
@RunWith(AppTestRunner.class)
public class CleanUpTest {

	/**
	 * Builds a static, non-ad item with tag "1" whose showing window runs from 0 to end. Times are
	 * epoch milliseconds as strings, so an end of 1000 is long over.
	 */
	private static MagazineContent item(String id, long end) {
		MagazineContent content = new MagazineContent();
		content.setId(id);
		content.setType("static");
		content.setTimeStart("0");
		content.setTimeEnd(String.valueOf(end));
		content.setAd("0");
		content.setTag("1");
		return content;
	}

	@Test
	public void overdueAndDeletedItemsAreRemovedAndFavouritesKept() {
		MagazineManager manager = MagazineManagers.getInstance().getDownloadManager();
		MagazineDao dao = MagazineManagers.getInstance().getMagazineDao();
		ContentDatabase table = AppContext.getDatabaseManager().getDatabase(DatabaseType.table.magazine_content);
		// One hour ahead, so these items stay current for the whole test.
		long later = System.currentTimeMillis() + 3600000L;
		for (int i = 0; i < 13; i++) {
			dao.insertMagazineContent(item("c" + i, later));
		}
		dao.insertMagazineContent(item("over", 1000));
		dao.insertMagazineContent(item("overFavourite", 1000));
		dao.updateFavorite("overFavourite", 1);
		dao.insertMagazineContent(item("deleted", later));
		MagazineData deleted = new MagazineData();
		deleted.setId("deleted");
		dao.deleteLockContents(Collections.singletonList(deleted), 0); // the user deletes it on the lock screen

		manager.clearTasks();
		// isDelete reads the mark that clearTasks set; no row has been removed yet.
		assertTrue(table.isDelete("over"));
		assertFalse(table.isDelete("overFavourite"));

		manager.pauseUpdate(); // first pass: only confirms
		assertNotNull(dao.queryOneMagazineContent("over"));
		manager.pauseUpdate();
		// The second pass removes both the overdue item and the one deleted on the lock screen,
		// while the overdue favourite and the current items remain.
		assertNull(dao.queryOneMagazineContent("over"));
		assertNull(dao.queryOneMagazineContent("deleted"));
		assertNotNull(dao.queryOneMagazineContent("overFavourite"));
		assertNotNull(dao.queryOneMagazineContent("c0"));
	}
}
