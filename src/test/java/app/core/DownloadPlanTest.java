/*
 * Inserts magazine content rows that carry a file path and hash, and sometimes writes their
 * picture files. It then asks the DAO for its download plan, passing true. Entries are looked up
 * by magazine id to check which items are planned, how an entry describes its file, and what
 * happens to files and tags along the way.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.selrorix.magazine.common.core.data.MagazineDao;
import com.zalmeria.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;


/**
 * Download planning (MagazineDao.prepareMagazineDownloadList, used by the update task's
 * finishUpdate): items still shown whose picture is missing or wrong are planned.
 */
@RunWith(AppTestRunner.class)
public class DownloadPlanTest {

	private final MagazineDao dao = MagazineManagers.getInstance().getMagazineDao();

	/**
	 * Stores a static item with tag "0" whose file is magazine/<id>.png with the given hash. When
	 * the plan finds the picture right, it moves the tag to "1".
	 */
	private MagazineContent store(String id, String hash, long end) {
		MagazineContent content = new MagazineContent();
		content.setId(id);
		content.setType("static");
		content.setTimeStart("0");
		content.setTimeEnd(String.valueOf(end));
		content.setTag("0");
		FileInfo file = new FileInfo();
		file.setPath("magazine/" + id + ".png");
		file.setHash(hash);
		content.setFile(file);
		dao.insertMagazineContent(content);
		return content;
	}

	/**
	 * Linear search for the entry of one id; null when the plan left that item out.
	 */
	private static MagazineDownloadData planned(List<MagazineDownloadData> plan, String id) {
		for (MagazineDownloadData data : plan) {
			if (id.equals(data.getMagazineId())) {
				return data;
			}
		}
		return null;
	}

	@Test
	public void itemsWithoutTheirPictureArePlannedUnlessOver() {
		long later = System.currentTimeMillis() + 3600000L;
		store("missing", "h", later);
		// Ends 1000 ms after the epoch, so the item is over and stays out of the plan even though
		// its file is missing too.
		store("over", "h", 1000);

		List<MagazineDownloadData> plan = dao.prepareMagazineDownloadList(true);
		MagazineDownloadData missing = planned(plan, "missing");
		assertNotNull(missing);
		assertEquals("magazine/missing.png", missing.getFileData().getPath());
		assertEquals("static", missing.getMagazineType());
		assertNull(planned(plan, "over"));
	}

	@Test
	public void aPictureIsCheckedByItsHash() throws Exception {
		long later = System.currentTimeMillis() + 3600000L;
		byte[] bytes = {1, 2, 3};
		// Hex MD5 of the bytes written below. BigInteger with signum 1 reads the digest as
		// unsigned, and %032x pads it to 32 digits so a digest with leading zero bits still
		// compares equal.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
		store("right", md5, later);
		// "0000" can never equal a 32-digit digest, so this picture counts as wrong even though
		// its bytes match the other file.
		store("wrong", "0000", later);
		File right = new File(StoragePaths.resolveDefaultPath("magazine/right.png"));
		File wrong = new File(StoragePaths.resolveDefaultPath("magazine/wrong.png"));
		// Both files hold the same bytes; only the hash stored in each row differs.
		FileUtils.writeFile(bytes, right.getPath());
		FileUtils.writeFile(bytes, wrong.getPath());

		List<MagazineDownloadData> plan = dao.prepareMagazineDownloadList(true);
		// a right picture is not fetched again, and its item now counts as present
		assertNull(planned(plan, "right"));
		assertEquals("1", dao.queryOneMagazineContent("right").getTag());
		// a wrong one is thrown away and fetched again
		assertNotNull(planned(plan, "wrong"));
		assertFalse(wrong.exists());
	}
}
