/*
 * Checks MagazineDao and the magazine module against each other, writing rows through one and
 * reading them through the other. The tests cover favourites, custom pictures, the source
 * catalogue with subscriptions, type switches and content lists. Server replies are written as
 * single-quoted JSON and turned into protocol objects by the app's own deserializer, so they go
 * through the same field mapping as real replies. The item and reply helpers are package-visible
 * statics that FavouriteCapTest also uses.
 */
package com.selrorix.magazine.common.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selrorix.common.lib.intf.provider.IMagazineCommonModule;
import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.zalmeria.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.core.AppContext;
import app.core.FileUtils;
import app.core.MagazineContent;
import app.core.MagazineContentListBySourceProtocol;
import app.core.MagazineManagers;
import app.core.MagazineSource;
import app.core.MagazineSourceTypeListProtocol;
import app.core.QueryMagazineContentListBySourceProtocol;
import app.core.StoragePaths;

/**
 * The magazine store as the app reaches it: the magazine module (AppContext.getMagazineProvider())
 * and its MagazineDao (MagazineManagers). Each test uses its own ids.
 */
@RunWith(AppTestRunner.class)
public class MagazineStoreTest {

	/**
	 * The store is one shared instance, so each test keeps to its own ids to avoid seeing other
	 * tests' rows.
	 */
	private final MagazineDao dao = MagazineManagers.getInstance().getMagazineDao();

	/** An item shown from now on, as the app stores it. */
	static MagazineContent item(String id) {
		MagazineContent content = new MagazineContent();
		content.setId(id);
		content.setTitle("Title " + id);
		content.setType("static");
		content.setTimeStart("0");
		// Start at 0 and end one hour ahead keep the item inside its showing window while the test
		// runs.
		content.setTimeEnd(String.valueOf(System.currentTimeMillis() + 3600000L));
		content.setAd("0");
		content.setTag("1");
		return content;
	}

	/** A reply of the server, read by the app's own JSON reader. */
	@SuppressWarnings("unchecked")
	static <T> T reply(String json) {
		// Every single quote becomes a double quote before parsing, so text inside these literals
		// cannot hold an apostrophe. The unchecked cast lets the caller choose the protocol type,
		// and a mismatch shows only where the result is used.
		return (T) AppContext.getStorage().getJsonDataHelper().deserialize(json.replace('\'', '"'));
	}

	/**
	 * Collects the source ids in list order, so comparisons also check ordering.
	 */
	private static List<String> ids(List<MagazineSource> sources) {
		List<String> ids = new ArrayList<String>();
		for (MagazineSource source : sources) {
			ids.add(source.getId());
		}
		return ids;
	}

	@Test
	public void aFavouriteIsSetCountedAndCleared() {
		IMagazineCommonModule magazine = AppContext.getMagazineProvider();
		dao.insertMagazineContent(item("f1"));
		// Counts are compared relative to this value, so favourites left by first run or other
		// tests do not matter.
		int before = magazine.getAlreadyFavoritedCount();

		magazine.updateFavorite("f1", true);
		assertTrue(magazine.isFavorite("f1"));
		assertEquals(before + 1, magazine.getAlreadyFavoritedCount());

		magazine.updateFavorite("f1", false);
		assertFalse(magazine.isFavorite("f1"));
		assertEquals(before, magazine.getAlreadyFavoritedCount());
	}

	@Test
	public void aCustomPictureIsStoredListedAndDeletedWithItsFile() throws Exception {
		// The picture file exists before the row is created, so the delete below can be seen
		// removing it.
		File picture = new File(StoragePaths.resolveDefaultPath("custom/c1.jpg"));
		FileUtils.writeFile(new byte[] {1, 2, 3}, picture.getPath());
		MagazineData data = new MagazineData();
		data.setId("c1");
		data.setTitle("Mine");
		data.setType("static");
		data.setFilePath("custom/c1.jpg");

		assertTrue(dao.createCustomLockContent(Collections.singletonList(data)));
		assertTrue(AppContext.getMagazineProvider().isCustom("c1"));
		Thread.sleep(2); // custom items show from the millisecond after their creation
		List<MagazineData> custom = dao.queryAllCustomMagazines();
		assertEquals(1, custom.size());
		assertEquals("Mine", custom.get(0).getTitle());
		assertEquals("custom/c1.jpg", custom.get(0).getFilePath());

		// the lock screen deletes a custom item (type 1) with its picture
		assertTrue(dao.deleteLockContents(Collections.singletonList(data), 1));
		// Deleting with type 1 removes both the picture file and the c1 row.
		assertFalse(picture.exists());
		assertNull(dao.queryOneMagazineContent("c1"));
	}

	@Test
	public void theSourceCatalogueIsStoredAndSubscriptionsFollowTheUser() {
		// Type 7 is enabled and holds source 71 with ds 1 and source 72 with ds 0. The checks
		// below show the initial subscription follows ds.
		MagazineSourceTypeListProtocol catalogue = reply("{'data_name':'simple_magazine_source_type_list_protocol','st':'5',"
				+ "'stl':[{'i':'7','n':'Nature','e':'1','s':'1','sl':["
				+ "{'i':'71','n':'Hills','description':'Green','e':'1','ds':'1','s':'2','p':{'path':'preview/71.png'}},"
				+ "{'i':'72','n':'Seas','e':'1','ds':'0','s':'1'}]}]}");
		assertTrue(dao.updateMagazineSource(catalogue.getSourceTypeList()));

		IMagazineCommonModule magazine = AppContext.getMagazineProvider();
		List<MagazineSource> sources = magazine.getMagazineSourceList();
		// The source list keeps the order the reply gave.
		assertEquals(Arrays.asList("71", "72"), ids(sources));
		MagazineSource hills = sources.get(0);
		assertEquals("Hills", hills.getName());
		assertEquals("Green", hills.getDescription());
		assertEquals("preview/71.png", hills.getPreviewImage().getPath());
		assertEquals("Nature", hills.getSourceType().getName());
		// the server's default subscription holds until the user changes it
		assertTrue(magazine.isSubscribe("71"));
		assertFalse(magazine.isSubscribe("72"));

		// Subscribing 72 and unsubscribing 71 swaps the defaults, so only 72 remains subscribed.
		assertTrue(dao.subscribeSource("72"));
		assertTrue(dao.unsubscribeSource("71"));
		assertEquals(Collections.singletonList("72"), ids(magazine.getSubscribedSourceList()));
	}

	@Test
	public void aTypeSwitchedOffTakesItsSourcesOutOfTheContentFetch() {
		// %s fills the type's e flag, so the same catalogue is stored first enabled and then
		// disabled.
		String catalogue = "{'data_name':'simple_magazine_source_type_list_protocol','stl':[{'i':'8','n':'City','e':'%s','s':'1',"
				+ "'sl':[{'i':'91','n':'Streets','e':'1','ds':'1','s':'1'}]}]}";
		assertTrue(dao.updateMagazineSource(MagazineStoreTest.<MagazineSourceTypeListProtocol>reply(String.format(catalogue, "1")).getSourceTypeList()));
		assertTrue(dao.getMagazineSourceIds().contains("91"));

		// Storing the type again with e set to 0 drops source 91 from both the content-fetch id
		// list and the source list.
		assertTrue(dao.updateMagazineSource(MagazineStoreTest.<MagazineSourceTypeListProtocol>reply(String.format(catalogue, "0")).getSourceTypeList()));
		assertFalse(dao.getMagazineSourceIds().contains("91"));
		assertFalse(ids(dao.getMagazineSourceList()).contains("91"));
	}

	@Test
	public void aContentListFromTheServerIsStoredAndReadBack() {
		// One hour ahead, so s1 is still running when it is stored.
		long future = System.currentTimeMillis() + 3600000L;
		MagazineContentListBySourceProtocol list = reply("{'data_name':'simple_magazine_content_list_by_source_protocol','st':'9','cl':["
				+ "{'id':'s1','name':'One','title':'First','content':'Text','type':'static','time_start':'0','time_end':'" + future
				+ "','sequence':'3','ad':'0','enabled':'1','detail_title':'About','jump_map':{'url':'http://x'},"
				+ "'source_data':{'i':'71','n':'Hills'},'label_list':[{'id':'l1','name':'Sky'}],"
				+ "'file':{'path':'magazine/s1.png','hash':'abc','length':'10'}},"
				+ "{'id':'s2','title':'Old','type':'static','time_start':'0','time_end':'1000','enabled':'1'}]}");
		// s2 ended at 1000 ms, long past, so only s1 is stored, with its nested jump map, source
		// data, labels and file.
		assertTrue(dao.updateMagazineContents(list.getContentList(), true));

		MagazineContent stored = dao.queryOneMagazineContent("s1");
		assertEquals("One", stored.getName());
		assertEquals("First", stored.getTitle());
		assertEquals("About", stored.getDetailTitle());
		assertEquals(String.valueOf(future), stored.getTimeEnd());
		assertEquals("http://x", stored.getJumpMap().get("url"));
		assertEquals("Hills", stored.getSourceData().getName());
		assertEquals("Sky", stored.getLabelList().get(0).getValue("name"));
		assertEquals("magazine/s1.png", stored.getFile().getPath());
		assertEquals("abc", stored.getFile().getHash());
		// an item already over is not stored
		assertNull(dao.queryOneMagazineContent("s2"));

		// a later list switches s1 off: its row goes
		MagazineContentListBySourceProtocol later = reply("{'data_name':'simple_magazine_content_list_by_source_protocol','cl':["
				+ "{'id':'s1','time_end':'" + future + "','enabled':'0'}]}");
		// A later entry with enabled 0 removes the stored row rather than keeping it switched off.
		assertTrue(dao.updateMagazineContents(later.getContentList(), true));
		assertNull(dao.queryOneMagazineContent("s1"));
	}

	@Test
	public void aSourcesContentPageIsStoredAndReadBack() {
		QueryMagazineContentListBySourceProtocol page = reply("{'data_name':'simple_query_magazine_content_list_by_source_protocol',"
				+ "'list':[{'id':'p1','title':'Title p1','time_start':'0','enabled':'1'},{'id':'p2','title':'Off','enabled':'0'}]}");
		// p2 carries enabled 0 and is left out, so source 81 shows one row.
		assertTrue(dao.updateMagazineSubscribeContent(page.getList(), "81"));
		List<MagazineContent> stored = dao.queryShowMagazineSubscribe("81", null, 0);
		assertEquals(1, stored.size());
		assertEquals("Title p1", stored.get(0).getTitle());

		// Clearing empties source 81's stored page, and the same query then returns an empty list.
		assertTrue(dao.clearMagazineSubscribeContent("81"));
		assertTrue(dao.queryShowMagazineSubscribe("81", null, 0).isEmpty());
	}
}
