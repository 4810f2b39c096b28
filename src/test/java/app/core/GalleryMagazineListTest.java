/*
 * Downloads the first content through the gallery service, lists the wallpaper magazines through
 * PicModelImpl and finds the content there by id. It then deletes the content through the same
 * model and lists again. Each model call reports into an AtomicReference through GalleryTestUtil's
 * loadCallback, and await reads it.
 */
package app.core;

import static app.core.GalleryTestUtil.await;
import static app.core.GalleryTestUtil.bindGalleryService;
import static app.core.GalleryTestUtil.download;
import static app.core.GalleryTestUtil.firstContent;
import static app.core.GalleryTestUtil.loadCallback;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.zalmeria.AppTestRunner;
import com.zalmeria.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.ContentServer;

/**
 * The gallery's magazine list (downloaded favourites from the database) and delete, as its model
 * sends them through GalleryServiceClient.
 */
@RunWith(AppTestRunner.class)
public class GalleryMagazineListTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		bindGalleryService();
	}

	@After
	public void tearDown() {
		GalleryServiceClient.getInstance().unbind();
		server.stop();
	}

	/**
	 * Unpacks a success reply: element 1 is an array whose first element is the magazine list,
	 * read with an unchecked cast.
	 */
	private List<MagazineData> obtain() throws Exception {
		AtomicReference<Object[]> result = new AtomicReference<>();
		new PicModelImpl().obtainMagazines(MagazineType.WALLPAPER, loadCallback(result));
		Object[] r = await(result);
		assertEquals("success", r[0]);
		return (List<MagazineData>) ((Object[]) r[1])[0];
	}

	/**
	 * Linear search by id; null when no magazine has it.
	 */
	private static MagazineData find(List<MagazineData> magazines, String id) {
		for (MagazineData magazine : magazines) {
			if (id.equals(magazine.getId())) {
				return magazine;
			}
		}
		return null;
	}

	@Test
	public void magazineListShowsTheDownloadedFavouriteAndDeleteRemovesIt() throws Exception {
		MagazineContent content = firstContent();
		assertEquals("success", download(content)[0]);
		List<MagazineData> shown = obtain();
		MagazineData downloaded = find(shown, content.getId());
		assertNotNull("the downloaded favourite is not listed", downloaded);

		Map<String, MagazineData> toDelete = new HashMap<>();
		toDelete.put(content.getId(), downloaded);
		AtomicReference<Object[]> deleted = new AtomicReference<>();
		// The model gets the shown list and a map from content id to the item to delete.
		new PicModelImpl().deleteMagazines(shown, toDelete, loadCallback(deleted));
		assertEquals("success", await(deleted)[0]);
		// deleteMagazines must also take the item out of the list it was handed, not only out of
		// storage.
		assertNull(find(shown, content.getId()));
		List<MagazineData> after = obtain();
		// A null list after the delete is allowed and counts as the item being gone.
		assertNull(after == null ? null : find(after, content.getId()));
	}
}
